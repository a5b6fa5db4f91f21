package com.obroren.common.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A dialog that walks through its steps with Back, Next, Finish and Cancel. Each step is asked to
 * validate before the wizard moves on; a {@link ValidationError} keeps the wizard on the step and
 * its message is shown. A road map on the left lists the steps.
 */
public class WizardDlg extends JDialog implements ActionListener {

	public static final String S_PREV = "< Back";
	public static final String S_NEXT = "Next >";
	public static final String S_FINISH = "Finish";
	public static final String S_CANCEL = "Cancel";
	public static final String S_PRINT = "Print";

	/**
	 * The steps, in the order they are walked.
	 */
	protected Vector m_steps = new Vector();
	/**
	 * Index of the current step in m_steps; -1 until runWizard.
	 */
	protected int m_currStep = -1;

	protected JButton m_btnPrev = new JButton(S_PREV);
	protected JButton m_btnNext = new JButton(S_NEXT);
	protected JButton m_btnFinish = new JButton(S_FINISH);
	protected JButton m_btnCancel = new JButton(S_CANCEL);
	protected JButton m_btnPrint = new JButton(S_PRINT);
	/**
	 * Holds the current step's panel.
	 */
	protected JPanel m_pnlCenter = new JPanel(new BorderLayout());

	/**
	 * When set, or when no default size is set, showDialog sizes the dialog from the steps'
	 * preferred sizes.
	 */
	protected boolean m_useOptimalSize = false;
	/**
	 * True when the dialog was packed because no size was known.
	 */
	protected boolean m_isAutoSize = false;

	private JPanel m_main;
	private final JLabel m_lblTitle = new JLabel();
	private final JPanel m_pnlRoadMap = new JPanel();
	private boolean m_useRoadMap = true;
	private int m_roadMapType = 0;
	private double m_roadMapRatio = 0.25;
	private Dimension m_defaultDlgSize;
	private GlassPane m_blockGlass;

	public WizardDlg(Frame owner, String title) {
		this(owner, title, true);
	}

	public WizardDlg(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		m_btnPrev.setMnemonic('B');
		m_btnNext.setMnemonic('N');
		m_btnFinish.setMnemonic('F');
		JButton[] buttons = { m_btnPrev, m_btnNext, m_btnFinish, m_btnCancel, m_btnPrint };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].addActionListener(this);
		}
		m_btnPrint.setVisible(false);
		m_pnlCenter.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		m_lblTitle.setFont(m_lblTitle.getFont().deriveFont(Font.BOLD, m_lblTitle.getFont().getSize2D() + 2));
		m_lblTitle.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		m_pnlRoadMap.setLayout(new BoxLayout(m_pnlRoadMap, BoxLayout.Y_AXIS));
		m_pnlRoadMap.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				onCancel();
			}
		});
	}

	// ----------------------------------------------------------------------
	// Steps
	// ----------------------------------------------------------------------

	public void addStep(WizardStep step) {
		adopt(step);
		m_steps.add(step);
		stepsChanged();
	}

	/**
	 * Inserts the step right after the given one (at the start when that one is not a step).
	 */
	public void insertStep(WizardStep step, WizardStep after) {
		adopt(step);
		int pos = m_steps.indexOf(after) + 1;
		m_steps.add(pos, step);
		if (pos <= m_currStep) {
			m_currStep++;
		}
		stepsChanged();
	}

	/**
	 * Removes the step; nothing happens when it is not one of the steps.
	 */
	public void removeStep(WizardStep step) {
		int pos = m_steps.indexOf(step);
		if (pos < 0) {
			return;
		}
		m_steps.remove(pos);
		if (pos < m_currStep) {
			m_currStep--;
		}
		stepsChanged();
	}

	public int getStepVectorCount() {
		return m_steps.size();
	}

	public WizardStep getCurrentStep() {
		return stepAt(m_currStep);
	}

	public WizardStep getNextStep() {
		return stepAt(m_currStep + 1);
	}

	public WizardStep getPrevStep() {
		return stepAt(m_currStep - 1);
	}

	/**
	 * Shows the step at the index (counted from 0) without calling any step hook.
	 */
	public void gotoStep(int index) {
		if (stepAt(index) != null) {
			m_currStep = index;
			showCurrentStep();
		}
	}

	/**
	 * A step tells the wizard that its button states changed.
	 */
	public void stepStatusChanged(WizardStep step) {
		if (step == getCurrentStep()) {
			updateButtons();
		}
	}

	/**
	 * Calls validateInput of every step; the first ValidationError is thrown on.
	 */
	protected void validateSteps() throws ValidationError {
		for (int i = 0; i < m_steps.size(); i++) {
			((WizardStep) m_steps.get(i)).validateInput();
		}
	}

	private WizardStep stepAt(int index) {
		return (index >= 0 && index < m_steps.size()) ? (WizardStep) m_steps.get(index) : null;
	}

	private void adopt(WizardStep step) {
		if (step instanceof AbstractWizardStep && ((AbstractWizardStep) step).getWizardDlg() == null) {
			((AbstractWizardStep) step).setWizardDlg(this);
		}
	}

	private void stepsChanged() {
		if (getCurrentStep() != null) {
			updateRoadMap();
			updateButtons();
		}
	}

	// ----------------------------------------------------------------------
	// Hooks
	// ----------------------------------------------------------------------

	/**
	 * Called before activatedStep replaces currStep, in both directions. Subclasses pass
	 * information from one step to the other here.
	 */
	protected void preStepActivate(WizardStep currStep, WizardStep activatedStep) {
	}

	/**
	 * @return true to run {@link #onOKAsync()} off the event thread while the wizard is blocked.
	 */
	protected boolean isOnOKAsync() {
		return false;
	}

	/**
	 * The work done when the wizard is finished.
	 *
	 * @return true to close the wizard
	 */
	protected boolean onOKAsync() throws ValidationError {
		return true;
	}

	protected boolean isOnFinishAsync() {
		return isOnOKAsync();
	}

	protected boolean onFinishAsync() throws ValidationError {
		return onOKAsync();
	}

	protected void onPrint() {
	}

	/**
	 * Asks the current step, then shows the step after it.
	 */
	protected void onNext() throws ValidationError {
		WizardStep curr = getCurrentStep();
		if (curr == null) {
			return;
		}
		curr.preNextStep();
		// the step may have added or removed steps
		int pos = m_steps.indexOf(curr);
		moveTo(curr, stepAt(pos >= 0 ? pos + 1 : m_currStep));
	}

	/**
	 * Asks the current step, then shows the step before it.
	 */
	protected void onPrev() throws ValidationError {
		WizardStep curr = getCurrentStep();
		if (curr == null) {
			return;
		}
		curr.prePrevStep();
		int pos = m_steps.indexOf(curr);
		moveTo(curr, stepAt((pos >= 0 ? pos : m_currStep) - 1));
	}

	private void moveTo(WizardStep curr, WizardStep target) {
		if (target != null) {
			preStepActivate(curr, target);
			m_currStep = m_steps.indexOf(target);
			showCurrentStep();
		}
	}

	/**
	 * Asks the current step, then does the finishing work and closes the wizard when it
	 * succeeds.
	 */
	protected void onFinish() throws ValidationError {
		WizardStep curr = getCurrentStep();
		if (curr != null) {
			curr.preNextStep();
		}
		if (!isOnFinishAsync()) {
			if (onFinishAsync()) {
				closeWizard();
			}
			return;
		}
		final GlassPane glass = getBlockGlass();
		glass.setVisible(true);
		new Thread("Wizard finish") {
			public void run() {
				boolean done = false;
				ValidationError error = null;
				try {
					done = onFinishAsync();
				} catch (ValidationError e) {
					error = e;
				} catch (RuntimeException e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							glass.setVisible(false);
						}
					});
					throw e;
				}
				final boolean close = done;
				final ValidationError shown = error;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						glass.setVisible(false);
						if (shown != null) {
							showValidationError(shown);
						} else if (close) {
							closeWizard();
						}
					}
				});
			}
		}.start();
	}

	protected void onCancel() {
		closeWizard();
	}

	/**
	 * Enables the buttons from the position and the current step's states.
	 */
	protected void updateButtons() {
		WizardStep step = getCurrentStep();
		if (step == null) {
			return;
		}
		boolean last = m_currStep == m_steps.size() - 1;
		m_btnPrev.setEnabled(m_currStep > 0 && step.getPreviousButtonEnabled());
		m_btnNext.setEnabled(!last && step.getNextButtonEnabled());
		m_btnFinish.setEnabled(last || step.isFinalStep());
		m_btnCancel.setEnabled(step.getCancelButtonEnabled());
		JButton def = m_btnNext.isEnabled() ? m_btnNext : m_btnFinish;
		if (def.isEnabled()) {
			getRootPane().setDefaultButton(def);
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		try {
			if (src == m_btnNext) {
				onNext();
			} else if (src == m_btnPrev) {
				onPrev();
			} else if (src == m_btnFinish) {
				onFinish();
			} else if (src == m_btnCancel) {
				onCancel();
			} else if (src == m_btnPrint) {
				onPrint();
			}
		} catch (ValidationError ve) {
			showValidationError(ve);
		}
	}

	/**
	 * Shows the error's message, when it has one, and focuses its component.
	 */
	protected void showValidationError(ValidationError ve) {
		displayError(this, ve.getErrMsg(), ve.getComponent());
	}

	/**
	 * Shows the message, when there is one, in an error box over the parent and then gives the
	 * focus to the component, when there is one.
	 */
	public static void displayError(Component parent, String errMsg, Component focus) {
		if (errMsg != null) {
			JOptionPane.showMessageDialog(parent, errMsg, "Error", JOptionPane.ERROR_MESSAGE);
		}
		if (focus != null) {
			focus.requestFocusInWindow();
		}
	}

	private void closeWizard() {
		setVisible(false);
		dispose();
	}

	// ----------------------------------------------------------------------
	// Showing
	// ----------------------------------------------------------------------

	/**
	 * Shows the first step. Call it after the steps are added and getMain is in the dialog.
	 */
	public void runWizard() {
		if (m_steps.isEmpty()) {
			return;
		}
		m_currStep = 0;
		showCurrentStep();
	}

	/**
	 * Lays out, sizes, centres and shows the wizard; returns when a modal wizard is closed.
	 */
	public void showDialog() {
		setBlockGlass(new GlassPane(this));
		getContentPane().add(getMain(), BorderLayout.CENTER);
		Dimension dim = m_useOptimalSize || getDefaultDlgWindowSize() == null
				? getStepPreferredSize() : getDefaultDlgWindowSize();
		m_isAutoSize = (dim == null);
		if (m_isAutoSize) {
			pack();
		} else {
			setSize(dim);
		}
		setLocationRelativeTo(getOwner());
		runWizard();
		setVisible(true);
	}

	/**
	 * The road map, the step area and the buttons, built on the first call.
	 */
	public JPanel getMain() {
		if (m_main != null) {
			return m_main;
		}
		m_main = new JPanel(new BorderLayout());
		JPanel stepArea = new JPanel(new BorderLayout());
		stepArea.add(m_lblTitle, BorderLayout.NORTH);
		stepArea.add(m_pnlCenter, BorderLayout.CENTER);
		m_main.add(stepArea, BorderLayout.CENTER);
		if (m_useRoadMap) {
			JScrollPane roadMap = new JScrollPane(m_pnlRoadMap) {
				public Dimension getPreferredSize() {
					Dimension d = super.getPreferredSize();
					if (m_main.getWidth() > 0) {
						d.width = (int) (m_main.getWidth() * m_roadMapRatio);
					}
					return d;
				}
			};
			roadMap.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, getForeground()));
			m_main.add(roadMap, BorderLayout.WEST);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, getForeground()));
		buttons.add(m_btnPrint);
		buttons.add(m_btnPrev);
		buttons.add(m_btnNext);
		buttons.add(m_btnFinish);
		buttons.add(m_btnCancel);
		m_main.add(buttons, BorderLayout.SOUTH);
		return m_main;
	}

	private void showCurrentStep() {
		WizardStep step = getCurrentStep();
		m_pnlCenter.removeAll();
		m_pnlCenter.add((Component) step, BorderLayout.CENTER);
		m_lblTitle.setText(step.getStepTitle());
		step.activated();
		updateRoadMap();
		updateButtons();
		m_pnlCenter.revalidate();
		m_pnlCenter.repaint();
	}

	private void updateRoadMap() {
		m_pnlRoadMap.removeAll();
		for (int i = 0; i < m_steps.size(); i++) {
			String name = ((WizardStep) m_steps.get(i)).getStepName();
			JLabel lbl = new JLabel(m_roadMapType == 0 ? (i + 1) + ". " + name : name);
			lbl.setFont(lbl.getFont().deriveFont(i == m_currStep ? Font.BOLD : Font.PLAIN));
			lbl.setEnabled(i <= m_currStep);
			lbl.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
			m_pnlRoadMap.add(lbl);
		}
		m_pnlRoadMap.revalidate();
		m_pnlRoadMap.repaint();
	}

	// ----------------------------------------------------------------------
	// Settings
	// ----------------------------------------------------------------------

	public void setUseRoadMap(boolean useRoadMap) {
		m_useRoadMap = useRoadMap;
	}

	/**
	 * @param type 0 numbers the steps in the road map, any other type lists the names only
	 */
	public void setRoadMapType(int type) {
		m_roadMapType = type;
	}

	/**
	 * @param ratio the share of the dialog's width that the road map takes
	 */
	public void setRoadMapRatio(double ratio) {
		m_roadMapRatio = ratio;
	}

	public void setDefaultDlgSize(Dimension size) {
		m_defaultDlgSize = size;
	}

	/**
	 * @return the size set by setDefaultDlgSize, or null
	 */
	public Dimension getDefaultDlgWindowSize() {
		return m_defaultDlgSize;
	}

	/**
	 * @return a window size that fits the largest step beside the road map and above the
	 *         buttons, or null when there is no step
	 */
	public Dimension getStepPreferredSize() {
		if (m_steps.isEmpty()) {
			return null;
		}
		int w = 0;
		int h = 0;
		for (int i = 0; i < m_steps.size(); i++) {
			Dimension d = ((Component) m_steps.get(i)).getPreferredSize();
			w = Math.max(w, d.width);
			h = Math.max(h, d.height);
		}
		if (m_useRoadMap && m_roadMapRatio < 1) {
			w = (int) (w / (1 - m_roadMapRatio));
		}
		return new Dimension(w + 40, h + 140);
	}

	/**
	 * Installs the glass pane that blocks the wizard while it finishes in the background.
	 */
	public void setBlockGlass(GlassPane glass) {
		m_blockGlass = glass;
		setGlassPane(glass);
	}

	private GlassPane getBlockGlass() {
		if (m_blockGlass == null) {
			setBlockGlass(new GlassPane(this));
		}
		return m_blockGlass;
	}

	/**
	 * A transparent pane that, while visible, takes the wizard's mouse and key input and shows
	 * the wait cursor.
	 */
	public static class GlassPane extends JComponent {

		private final WizardDlg m_wizard;

		public GlassPane(WizardDlg wizard) {
			m_wizard = wizard;
			setOpaque(false);
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			addMouseListener(new MouseAdapter() {
			});
			addMouseMotionListener(new MouseMotionAdapter() {
			});
			addKeyListener(new KeyAdapter() {
			});
			setFocusTraversalKeysEnabled(false);
		}

		public void setVisible(boolean visible) {
			super.setVisible(visible);
			if (visible) {
				requestFocusInWindow();
			} else if (m_wizard.getFocusOwner() == this) {
				m_wizard.getRootPane().requestFocusInWindow();
			}
		}
	}
}
