package com.obroren.web.eventview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Window with the event table of one switch or of a fabric. Filter asks for the levels and the
 * text to show and tells the FilterChangeListeners; the pollers that fill the model tell the
 * window when a poll starts and ends. For a fabric, the table also shows the switch of each event,
 * Refresh asks refresh() for a poll, and Details shows the switches whose events could not be
 * collected.
 */
public class EventWindow extends JFrame {
    private static final Dimension DEFAULT_SIZE = new Dimension(750, 450);

    private final JTable eventView;
    private final ArrayList filterListeners = new ArrayList();
    private final JLabel pollingLabel = new JLabel();
    private final JLabel lastTimeLabel = new JLabel();
    private final JLabel errorLabel = new JLabel();
    private final JButton errorButton = new JButton("Details...");
    private final Dimension size;
    private final Point location;
    private EventFilterSettings filter = null;

    public EventWindow(String title, EventModel model, boolean filterEnabled,
            boolean fabricEvents, Dimension size, Point location) {
        this(title, model, filterEnabled, fabricEvents, "", size, location);
    }

    public EventWindow(String title, EventModel model, boolean filterEnabled,
            boolean fabricEvents, String pollingMessage, Dimension size, Point location) {
        this(title, model, filterEnabled, fabricEvents, pollingMessage, size, location, false, false);
    }

    /**
     * @param filterEnabled whether the Filter button is shown
     * @param fabricEvents whether the table is of a fabric: switch columns, Refresh and Details
     * @param pollingMessage text telling how often the events are polled
     * @param embedded whether only the content pane is used, inside another window: no Close
     * @param groupActions whether all the buttons sit in one row above the table
     */
    public EventWindow(String title, EventModel model, boolean filterEnabled,
            boolean fabricEvents, String pollingMessage, Dimension size, Point location,
            boolean embedded, boolean groupActions) {
        super(title);
        this.size = size;
        this.location = location;

        eventView = new JTable(model);
        eventView.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        if (!fabricEvents) {
            // One switch: its name and WWN are in the title.
            eventView.removeColumn(eventView.getColumn(EventModel.SWITCH_WWN));
            eventView.removeColumn(eventView.getColumn(EventModel.SWITCH_NAME));
        }

        JPanel actions = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel bottomActions = groupActions ? actions : new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if (filterEnabled) {
            actions.add(createButton("Filter...", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    editFilter();
                }
            }));
        }
        if (fabricEvents) {
            actions.add(createButton("Refresh", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    refresh();
                }
            }));
        }
        if (!embedded) {
            bottomActions.add(createButton("Close", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    close();
                }
            }));
        }
        errorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showErrorDetail();
            }
        });
        setErrorShowEnabled(false);

        JPanel status = new JPanel(new GridLayout(1, 3));
        status.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        status.add(new JLabel(pollingMessage));
        status.add(pollingLabel);
        status.add(lastTimeLabel);

        JPanel top = new JPanel(new BorderLayout());
        JPanel errors = new JPanel(new FlowLayout(FlowLayout.LEFT));
        errors.add(errorLabel);
        errors.add(errorButton);
        top.add(errors, BorderLayout.CENTER);
        top.add(actions, BorderLayout.EAST);

        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(status, BorderLayout.CENTER);
        if (bottomActions != actions) {
            bottom.add(bottomActions, BorderLayout.EAST);
        }

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(eventView), BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);
    }

    private static JButton createButton(String text, ActionListener l) {
        JButton button = new JButton(text);
        button.addActionListener(l);
        return button;
    }

    public JTable getEventView() {
        return eventView;
    }

    /**
     * Shows the window, at the size and place it was given or centred at its default size.
     */
    public void display() {
        if (!isVisible()) {
            setSize(size != null ? size : DEFAULT_SIZE);
            if (location != null) {
                setLocation(location);
            } else {
                setLocationRelativeTo(null);
            }
        }
        setVisible(true);
    }

    public synchronized void addFilterChangeListener(FilterChangeListener l) {
        if (!filterListeners.contains(l)) {
            filterListeners.add(l);
        }
    }

    public synchronized void removeFilterChangeListener(FilterChangeListener l) {
        filterListeners.remove(l);
    }

    /**
     * Tells every listener of the new filter, with this window as the source.
     */
    public void setEventFilter(EventFilterSettings newFilter) {
        FilterChangeEvent e = new FilterChangeEvent(this, filter, newFilter);
        filter = newFilter;
        Object[] listeners;
        synchronized (this) {
            listeners = filterListeners.toArray();
        }
        for (int i = 0; i < listeners.length; i++) {
            ((FilterChangeListener) listeners[i]).filterChanged(e);
        }
    }

    public EventFilterSettings getEventFilter() {
        return filter;
    }

    private void editFilter() {
        EventFilterSettings current = (filter != null) ? filter : new EventFilterSettings();
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.add(new JLabel("Show the levels:"));
        JCheckBox[] boxes = new JCheckBox[EventFilterSettings.LEVELS.length];
        for (int i = 0; i < boxes.length; i++) {
            String level = EventFilterSettings.LEVELS[i];
            boxes[i] = new JCheckBox(level, current.isLevelShown(level));
            panel.add(boxes[i]);
        }
        panel.add(new JLabel("Message or switch name contains:"));
        JTextField text = new JTextField(current.getText(), 20);
        panel.add(text);
        int answer = JOptionPane.showConfirmDialog(this, panel, "Event Filter",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION) {
            return;
        }
        EventFilterSettings newFilter = new EventFilterSettings();
        for (int i = 0; i < boxes.length; i++) {
            newFilter.setLevelShown(EventFilterSettings.LEVELS[i], boxes[i].isSelected());
        }
        newFilter.setText(text.getText());
        setEventFilter(newFilter);
    }

    public void pollingStarted() {
        pollingLabel.setText("Collecting events...");
    }

    public void pollingComplete() {
        pollingLabel.setText("");
    }

    public void setLastTime(String time) {
        lastTimeLabel.setText(time == null ? "" : "Last updated: " + time);
    }

    public void setErrorMessage(String message) {
        errorLabel.setText(message);
    }

    public void setErrorShowEnabled(boolean enabled) {
        errorButton.setVisible(enabled);
    }

    /**
     * Asks for a poll now; fabric windows override it.
     */
    public void refresh() {
    }

    /**
     * Shows the collection errors; fabric windows override it with their table of switches.
     */
    public void showErrorDetail() {
        JOptionPane.showMessageDialog(this, errorLabel.getText(), getTitle(),
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Closes the window the way its close box does, so the owner's window listener cleans up.
     */
    public void close() {
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }
}
