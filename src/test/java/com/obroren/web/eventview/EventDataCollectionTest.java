/*
 * Reads events.html into an EventModel through EventDataCollection and checks what an EventWindow
 * built on that model shows. The collection fills the model, and both the window's view and the
 * filter read from it. Reads of the view go through Dialogs.onEventThread, because a poll's rows
 * reach the model on the event thread. The second test arranges for a poll's rows to arrive after
 * a filter is set, and checks that the filter still applies.
 */
package com.obroren.web.eventview;

import static org.junit.Assert.assertEquals;

import com.obroren.common.ui.Dialogs;
import com.obroren.web.secsan.StandInLogin;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The switch's event log, read from events.html into the events window's table. */
public class EventDataCollectionTest {

    private StandInLogin login;
    private EventWindow window;

    @Before
    public void login() throws Exception {
        login = new StandInLogin("admin");
    }

    @After
    public void logout() throws Exception {
        if (window != null) {
            Dialogs.close(window);
        }
        login.logout();
    }

    private int shownRows() throws Exception {
        // A one-element array lets the Runnable hand back the count, which is read after
        // onEventThread returns.
        final int[] rows = new int[1];
        Dialogs.onEventThread(new Runnable() {
            public void run() {
                rows[0] = window.getEventView().getRowCount();
            }
        });
        return rows[0];
    }

    @Test
    public void theEventsOfTheSwitchFillItsEventsWindow() throws Exception {
        final EventModel model = new EventModel();
        Dialogs.onEventThread(new Runnable() {
            public void run() {
                // The window is created and displayed on the event thread, while the poll below
                // runs on the test thread.
                window = new EventWindow("standin1 - Switch Events", model, true, false, null, null);
                window.display();
            }
        });
        URL page = new URL(login.base, "events.html?format=1");
        EventDataCollection collection = new EventDataCollection(model, page, null, "standin1",
                "10:00:00:0a:0b:00:00:01");
        // run() is called directly on the test thread, so the poll has finished before the
        // assertions.
        collection.run();
        // Three rows are shown across six columns, and row 2 is the PORT-1011 warning.
        assertEquals(3, shownRows());
        assertEquals(6, window.getEventView().getColumnCount());
        assertEquals("PORT-1011", model.getValueAt(2, EventModel.columnIndex(EventModel.MESSAGE_ID)));
        assertEquals("Warning", model.getValueAt(2, EventModel.columnIndex(EventModel.LEVEL)));

        // the next poll takes the place of the switch's rows
        collection.run();
        // A second poll of the same three events leaves three rows in the model, not six.
        assertEquals(3, model.getTotalRowCount());

        EventFilterSettings warningsOnly = new EventFilterSettings();
        // Hiding Info leaves only the Warning row, whose column 5 holds its message text.
        warningsOnly.setLevelShown("Info", false);
        model.setEventFilter(warningsOnly);
        assertEquals(1, shownRows());
        assertEquals("Port 1/2 has no light", window.getEventView().getValueAt(0, 5));
    }

    @Test
    public void aFilterSetWhileAPollsRowsWaitForTheEventThreadStaysApplied() throws Exception {
        final EventModel model = new EventModel();
        final EventDataCollection collection = new EventDataCollection(model,
                new URL(login.base, "events.html?format=1"), null, "standin1", "10:00:00:0a:0b:00:00:01");
        final EventFilterSettings warningsOnly = new EventFilterSettings();
        warningsOnly.setLevelShown("Info", false);
        Dialogs.onEventThread(new Runnable() {
            public void run() {
                // the poll ends on its own thread, and its rows wait for the event thread, where
                // the user sets a filter
                Thread poll = new Thread(collection);
                poll.start();
                try {
                    poll.join(10000);
                } catch (InterruptedException e) {
                }
                model.setEventFilter(warningsOnly);
            }
        });
        // the poll's rows, queued before the filter, reach the event thread after it
        Dialogs.onEventThread(new Runnable() {
            public void run() {
            }
        });
        // All three rows are in the model, but the filter set earlier still hides the two Info
        // rows.
        assertEquals(3, model.getTotalRowCount());
        assertEquals(1, model.getRowCount());
    }
}
