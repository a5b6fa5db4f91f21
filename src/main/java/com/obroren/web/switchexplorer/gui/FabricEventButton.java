package com.obroren.web.switchexplorer.gui;

import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventWindow;
import com.obroren.web.switchexplorer.job.FabricEventsPollListener;
import com.obroren.web.switchexplorer.job.FabricEventsPoller;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.TimeZone;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Button that opens the window displaying the fabric events.
 */
class FabricEventButton extends JButton implements MouseListener,
                                                   ActionListener,
                                                   SwitchTimeInfoListener {
    private EventWindow eventWindow = null;
    private EventModel eventModel = null;
    private EventExceptionModel eventExceptionModel = null;

    private static final Cursor HAND_CURSOR = 
        new Cursor(Cursor.HAND_CURSOR);
    private static final Cursor DEFAULT_CURSOR = 
        new Cursor(Cursor.DEFAULT_CURSOR);
    private String instanceId = null;
    private Point eventWindowLocation = null;
    private Dimension eventWindowSize = null;
    private FabricEventsPollListener pollListener = null;
    /**
     * Starts with the handler's current time. Later it is replaced by switchTimeInfoChanged and by
     * each completed poll.
     */
    private String switchTime =
        SwitchTimeInfoHandler.getInstance().getSwitchTime();
  
    /**
     * Initializes an instance of this class with a given icon.
     *
     * @param instanceId id of this instance.
     * @param icon icon to be displayed.
     * @param eventModel model that contains the collected events.
     * @param eventExceptionModel model that contains the collection 
     * errors.
     */
    public FabricEventButton(String instanceId,
                             Icon icon,
                             EventModel eventModel,
                             EventExceptionModel eventExceptionModel) {
	super(icon);
	this.instanceId = instanceId;
	this.eventModel = eventModel;
	this.eventExceptionModel = eventExceptionModel;
	this.addActionListener(this);
	this.addMouseListener(new RollOverEffectDisplayer(this));
        init();
    }

    /**
     * Sets the size of the window that displays the events.
     *
     * @param dim size of the window that displays the events.
     */
    public void setEventWindowSize(Dimension dim) {
        eventWindowSize = dim;
    }

    /**
     * Sets the location of the window that displays the event information.
     *
     * @param point location of the window that displays the event 
     * information.
     */
    public void setEventWindowLocation(Point point) {
        eventWindowLocation = point;
    }

    /**
     * Initializer.
     */
    public void init() {
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

    /**
     * Called when the switch time information is changed.
     * @param newTimeStamp new time stamp.
     * @param timeDiffInSeconds difference in time between local and 
     * switch.
     */
    public void switchTimeInfoChanged(String newTimeStamp, 
                                      long timeDiffInSeconds,
                                      TimeZone switchTimeZone) {
        switchTime = newTimeStamp;
    }
  
    /**
     * Called when the button is selected.
     */
    public void actionPerformed(ActionEvent ae) {
	// Null before the first click and again after the window is closed, because windowClosing
	// clears it. A new EventWindow is then built using whatever size and location are stored at
	// that moment.
	if (eventWindow == null) {
            FabricEventsPoller poller = 
                FabricEventsPoller.getInstance(instanceId);
	    // Size and location are null after a close, which windowClosing resets. Otherwise they
	    // hold the values from the setters or from the last iconify.
	    eventWindow = new EventWindow("Fabric Events",
                                          eventModel,
                                          true,
                                          true,
                                          eventWindowSize,
                                          eventWindowLocation) {
                    public void showErrorDetail() {
                        FabricEventButton.this.showEventsException();
                    }
                    
                    // Marks polling as started before the poll so that the pollingComplete call in
                    // update() pairs with it. Firing the exception table change re-runs the
                    // listener that sets the error banner.
                    public void refresh() {
                        FabricEventButton.this.eventWindow.pollingStarted();
                        FabricEventsPoller.getInstance(FabricEventButton.this.instanceId).poll();
                        FabricEventButton.this.eventExceptionModel.fireTableDataChanged();
                    }

                    // Stops this instance's poller before the window itself closes.
                    public void close() {
                        FabricEventsPoller.getInstance(FabricEventButton.this.instanceId).stopPoll();
                        super.close();
                    }
                };

	    // The poller is told about filter changes made in this window.
	    eventWindow.addFilterChangeListener(poller);
	    eventWindow.addWindowStateListener(new WindowAdapter() {
                    public void windowStateChanged(WindowEvent e) {
                        if (e.getOldState() == Frame.ICONIFIED &&
                            e.getNewState() == Frame.MAXIMIZED_BOTH) {
                            // Keep the window maximized when restored
                            // directly from iconified to maximized.
                            eventWindow.setExtendedState(
                                eventWindow.getExtendedState() | 
                                        Frame.MAXIMIZED_BOTH);
                        }
                    }
                });

	    eventWindow.addWindowListener(new WindowAdapter() {
		    public void windowClosing(WindowEvent e) {
			// Resets all per-window state, including the event filter. The next click then starts
			// from a fresh window with default bounds.
			eventWindow.setVisible(false);
			eventWindow.dispose();
			eventWindow = null;
                        eventWindowSize = null;
                        eventWindowLocation = null;
                        eventModel.setEventFilter(null);
		    }

                    // Stores the bounds at iconify time into the fields that are handed to the
                    // EventWindow constructor.
                    public void windowIconified(WindowEvent e) {
                        Point loc = eventWindow.getLocation();
                        Dimension d = eventWindow.getSize();
                        setEventWindowSize(d);
                        setEventWindowLocation(loc);
                    }

                    public void windowDeiconified(WindowEvent e) {
                    }
                });

            if (pollListener == null) {
            eventExceptionModel.addTableModelListener(new TableModelListener() {
                    public void tableChanged(TableModelEvent e) {
                        TableModel tableModel = (TableModel)e.getSource();
                        // Any exception row enables the error detail. For example, 3 rows gives
                        // "Events could not be collected from 3 switches". Zero rows disables the
                        // detail and clears the message.
                        if (tableModel.getRowCount() != 0) {
                            eventWindow.setErrorShowEnabled(true);
                            eventWindow.setErrorMessage(
                                "Events could not be collected from " +
                                eventExceptionModel.getRowCount() + 
                                " switches");
                        } else {
                            eventWindow.setErrorShowEnabled(false);
                            eventWindow.setErrorMessage("");
                        }
                    }
                });
            pollListener = new FabricEventsPollListener() {
                    public void switchPolled(SwitchModel switchModel) {
                    }
                                                   
                    // The guard is needed because a poll can finish after windowClosing has set
                    // eventWindow to null. This overwrites switchTime with the latest time from
                    // the handler.
                    public void update() {
                        if (eventWindow != null) {
                            switchTime =
                              SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
                            eventWindow.setLastTime(switchTime);
                            eventWindow.pollingComplete();
                        }
                    }
                };
            poller.addPollListener(pollListener);
            }
            // The first poll starts as soon as the window is created; refresh() starts later ones.
            eventWindow.pollingStarted();
            FabricEventsPoller.getInstance(instanceId).poll();
        } else {
            // An iconified window is restored to normal before being shown again.
            if (eventWindow.getState() == Frame.ICONIFIED) {
                eventWindow.setState(Frame.NORMAL);
            }
	}
	eventWindow.display();
	eventWindow.toFront();
    }

    /** 
     * Shows the errors that occurred while collecting the events.
     */
    private void showEventsException() {
	// The table shares eventExceptionModel, so it shows the current collection errors.
	JTable table = new JTable(eventExceptionModel);
	final JDialog exceptionDialog =
	new JDialog(eventWindow,
                    "Failed to retrieve events from Switches",
                    true);
	exceptionDialog.setSize(new Dimension(300, 200));
	Dimension frameSize = eventWindow.getSize();
	Dimension dlgPrefSize = exceptionDialog.getSize();

	// Half the difference between window size and dialog size, measured from the window's
	// location. For example, an 800x600 window and a 300x200 dialog give an offset of (250, 200).
	int width = (int)(frameSize.getWidth() - dlgPrefSize.getWidth()) / 2;
	int height = (int)(frameSize.getHeight() - dlgPrefSize.getHeight()) / 2;
	exceptionDialog.setLocation(eventWindow.getX() + width, eventWindow.getY() + height);
	exceptionDialog.getContentPane().setLayout(new GridBagLayout());
	GridBagConstraints gc = new GridBagConstraints();
	gc.gridwidth = GridBagConstraints.REMAINDER;
	gc.anchor = GridBagConstraints.CENTER;
	gc.weightx = 1.0;
	gc.weighty = 1.0;
	gc.insets = new Insets(2, 2, 2, 2);
	gc.fill = GridBagConstraints.BOTH;
	exceptionDialog.getContentPane().add(new JScrollPane(table), gc);
	JButton closeButton = new JButton("Close");
	closeButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    exceptionDialog.dispose();
		}
	    });
	// The Close button keeps its natural size, so all extra space goes to the scroll pane above
	// it.
	gc.weightx = 0.0;
	gc.weighty = 0.0;
	gc.fill = GridBagConstraints.NONE;
	exceptionDialog.getContentPane().add(closeButton, gc);
	// The dialog is modal, so this call returns only after the dialog is disposed.
	exceptionDialog.setVisible(true);
    }

    /**
     * Called when the mouse entered over this button.
     */
    public void mouseEntered(MouseEvent me) {
	this.setCursor(HAND_CURSOR);
    }
  
    /**
     * Called when the mouse exited from this button.
     */
    public void mouseExited(MouseEvent me) {
	this.setCursor(DEFAULT_CURSOR);
    }
  
    /** 
     * Called when the mouse is pressed on this button.
     */
    public void mousePressed(MouseEvent me) {
    }
  
    /**
     * Called when the mouse is released on this button.
     */
    public void mouseReleased(MouseEvent me) {
    }
  
    /**
     * Called when the mouse is clicked on this button.
     */
    public void mouseClicked(MouseEvent me) {
    }
}
