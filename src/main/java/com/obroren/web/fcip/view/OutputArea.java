/*
 * A Swing panel that shows an append-only log of operation output, a bold result line whose color
 * the caller chooses, and an indeterminate progress bar with a stop button. The constructor stores
 * both flags and then calls initialize. initialize calls initComponents to create every component
 * before the layout code places them, so the layout methods depend on those fields already being
 * set. showMessage appends text at the end of the document, using the shared italic black
 * attribute set unless another set is passed; setOutput, setText and cleanup replace the whole
 * text instead. With hasVerify false, the result label and progress panel are still built but are
 * never added to the panel.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.actions.TextComponentSearchAction;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class OutputArea extends BPanel
{
    /**
     * These labels and mnemonics are given to the copy and stop buttons. Stop_Action_Cmd becomes
     * the stop button's action command, so a listener added through getStopButton can recognise
     * the event.
     */
    public static final String CopyToClip_Action_Name = "Copy to Clipboard";
    public static final char   CopyToClip_Mnemonic    = 'y';
    public static final String Stop_Action_Name       = "Stop";
    public static final char   Stop_Mnemonic          = 's';

    public static final String Stop_Action_Cmd        = "StopAction";

    private JLabel             resultLabel;
    private JLabel             infoLabel;
    /**
     * Holds a JTextArea when isPlainText is true, or an HTML JEditorPane otherwise. Methods that
     * need JTextArea features check the type first.
     */
    private JTextComponent     outArea;
    private BButton            copyBtn;
    private JProgressBar       progressBar;
    private BButton            stopBtn;
    private BButton            searchBtn;
    private BPanel             progressPanel;
    /**
     * Default style for appended text. initComponents sets it to black italic.
     */
    private SimpleAttributeSet attrs;
    private StringBuffer       outBuffer;

    /**
     * Read only by initComponents and initialize, so the constructor must assign them before it
     * calls initialize. The initial values here are always overwritten.
     */
    private boolean            isPlainText = true;
    private boolean            hasVerify   = true;
    private TextComponentSearchAction   searchAction;
 
    public OutputArea(boolean isPlainText, boolean hasVerify)
    {
        this.isPlainText = isPlainText;
        this.hasVerify = hasVerify;
        initialize();
    }
    
    public OutputArea()
    {
       this(true, true);
    }
    
    /**
     * Restore the GUI back to a default state
     */
    public void cleanup()
    {
        // Clears only the texts. The label color and the progress panel's visibility stay as they
        // were.
        resultLabel.setText("");
        outArea.setText("");
    }
     
    public  void setResultEnabled(boolean enabled)
    {
        resultLabel.setVisible(enabled);
    }
    
   
    public void setResultMessage(String msg)
    {
        resultLabel.setText(msg);
    }
        
    public void setResultErrorMessage(String msg)
    {
        setResultMessage(Color.red, msg);
    }
    
    public void setResultSuccessMessage(String msg)
    {
        setResultMessage(Color.green, msg);
    }
    
    /**
     * The color stays on the label. For example, after setResultErrorMessage, a later
     * setResultMessage("done") is still shown in red.
     */
    public void setResultMessage(Color msgColor, String msg)
    {
        resultLabel.setForeground(msgColor);
        resultLabel.setText(msg);
    }
    
    public void setOutput(String text)
    {
        outArea.setText(text);
    }
    
    public void setOutputLabel(String info)   
    {
    	infoLabel.setText(info);
    }
        
    public void setTextSize(int row, int column)
    {
        // In HTML mode outArea is a JEditorPane, so the call does nothing.
        if (outArea instanceof JTextArea)
        {
            ((JTextArea) outArea).setColumns(column);
            ((JTextArea) outArea).setRows(row);
            
            // must revalidate for the readjustment
            revalidate();
        }
    }
    
    public void showProgressVisible(boolean visible)
    {
        progressPanel.setVisible(visible);
        // The bar animates only while it is shown, so hiding the panel also stops the animation.
        progressBar.setIndeterminate(visible);
        
        afterShowProgressVisible(visible);
    }
    
    /**
     * Empty hook that runs after every visibility change, including the hide triggered by the stop
     * button. Subclasses can override it to react.
     */
    public void afterShowProgressVisible(boolean visible)
    {
        
    }
        
    public void showOperation(String op)
    {
        // showMessage adds one more newline here. For example, showOperation("scan") appends
        // "\n>scan\n\n", which leaves a blank line after the operation line.
        showMessage("\n>" + op + "\n");
    }

    public void showResult(String result)
    {
        showMessage(result + "\n");
    }

    public void showErrorResult(String result)
    {
        showMessage(result + "\n", true);
    }

    public void showMessage(String msg)
    {
        showMessage(msg, false);
    }

    public void showMessage(String msg, boolean error)
    {
        showMessage(msg, error, true, null);

    }
    
    public void appendMessage(String msg)
    {
        // Unlike showMessage(String), this adds no trailing newline, so consecutive calls join
        // into one line.
        showMessage(msg, false, false, null);
    }    

    /**
     * Always appends at the current end of the document. Any exception, such as a bad insert
     * position, is swallowed, which leaves the output unchanged.
     */
    public void showMessage(String msg, boolean error, boolean newLine, SimpleAttributeSet newAttrs)
    {
        try
        {
            Document doc = outArea.getDocument();

            // The check runs before the newline is added, so null or whitespace-only input adds
            // nothing at all, not even a blank line.
            if (msg == null || msg.trim().equals(""))
            {
                return;
            }

            if (newLine)
            {
                msg += "\n";
            }

            if (newAttrs == null)
                doc.insertString(doc.getLength(), msg, attrs);
            else
                doc.insertString(doc.getLength(), msg, newAttrs);

            int len = doc.getLength();
            // Moves the caret just before the trailing newline so the scroll pane follows new
            // text. For example, length 10 gives caret 8. Below length 2 the caret is not moved.
            if (len >= 2) outArea.setCaretPosition(len - 2);
            
        }
        catch (Exception ex)
        {
            // ignored
        }
    }

        
    public void clearMessages(String msg)
    {
        outArea.setText("");
    }

    
    public void setText(String msg)
    {
        outArea.setText(msg);
    }

    /**
     * Callers can add their own listeners here, alongside the built-in one that only hides the
     * progress panel.
     */
    public BButton getStopButton()
    {
        return stopBtn;
    }

    protected void initComponents()
    {
        resultLabel = new JLabel("", SwingConstants.CENTER);
        
        Font lfont = resultLabel.getFont();
        // The result font is the label's default family, bold and one point larger; for example,
        // 12 pt becomes 13 pt bold.
        Font sfont = new Font(lfont.getFamily(), Font.BOLD, lfont.getSize()+1);
        resultLabel.setFont(sfont);
        

        // createProgressPanel also assigns progressBar and stopBtn, so those fields exist only
        // after this call.
        progressPanel = createProgressPanel();
        progressPanel.setVisible(false);

        infoLabel = new JLabel("", SwingConstants.LEFT);

        if(isPlainText)
        {
           JTextArea textArea = new JTextArea();
           textArea.setEditable(false);
           textArea.setAutoscrolls(true);
           textArea.setLineWrap(true);
           outArea = textArea;
        }
        else
        {
           // In HTML mode, showMessage inserts into the pane's HTML document at its end.
           JEditorPane editorPane = new JEditorPane();
           editorPane.setContentType("text/html");
           editorPane.setText("");
           editorPane.setEditable(false); 
           editorPane.setCaretPosition(0);
           outArea = editorPane;
        }
        attrs = new SimpleAttributeSet();
        
        StyleConstants.setForeground(attrs, Color.black);
        StyleConstants.setItalic(attrs, true);
        
        copyBtn = new BButton(CopyToClip_Action_Name);
        copyBtn.setMnemonic(CopyToClip_Mnemonic);
        copyBtn.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // selectAll makes getSelectedText return the whole output, and the selection stays
                // highlighted afterwards. The StringSelection is also passed as its own clipboard
                // owner.
                outArea.selectAll();
                StringSelection selectedText = new StringSelection(outArea.getSelectedText());
                Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
                cb.setContents(selectedText, selectedText);
            }
        });
        
        searchAction = new TextComponentSearchAction();
        // The action is installed on outArea, and the search button also stores outArea under the
        // "COMPONENT" client property.
        searchAction.install(outArea);
                
		searchBtn = new BButton(searchAction);
		searchBtn.makeLinkable();
		searchBtn.putClientProperty("COMPONENT", outArea);

    }
    
    protected void initialize()
    {
        initComponents();
        
        setLayout(new BorderLayout());
        BPanel tpanel = new BPanel();
        if (hasVerify)
        {
            // Two equal rows: the result label above the progress panel.
            tpanel.setLayout(new GridLayout(2, 1));
            tpanel.add(resultLabel);
            tpanel.add(progressPanel);
            add(tpanel, BorderLayout.NORTH);
        }
        
        add(createOutputPanel(), BorderLayout.CENTER);
        
       
    }
    
    protected BPanel createOutputPanel()
    {
        // Three regions: the top row holds the info label and the search button, the centre holds
        // the scrolling output, and the bottom row holds the copy button. One GridBagConstraints
        // object is reused for every add, so gridwidth and weightx are reset before each one.
        BPanel p = new BPanel(new BorderLayout());
        
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(2,0,2,0);

        BPanel p1 = new BPanel(new GridBagLayout());
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.gridwidth = 1;
        p1.add(infoLabel, gc);
        gc.gridwidth = 3;
        // This glue alone takes the spare width (weightx 1.0), which keeps the info label at the
        // left and pushes the search button to the right.
        gc.weightx = 1.0;
        p1.add( Box.createHorizontalGlue(), gc );
        gc.gridwidth = 1;
        gc.weightx = 0.0;
        p1.add(searchBtn, gc);
		gc.gridwidth = GridBagConstraints.REMAINDER;	
        p1.add( Box.createHorizontalGlue(), gc );

        BPanel p2 = new BPanel(new GridBagLayout());
        gc.gridheight = 1;
        gc.gridwidth = 1;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        p2.add(copyBtn, gc);
        gc.gridwidth = 4;
        // Both glues after the copy button have weightx 1.0, which keeps the button at the left.
        gc.weightx = 1.0;
        p2.add( Box.createHorizontalGlue(), gc );
        
        gc.gridwidth = GridBagConstraints.REMAINDER;
        p2.add( Box.createHorizontalGlue(), gc );

        p.add(p1, BorderLayout.NORTH);
        p.add(new JScrollPane(outArea), BorderLayout.CENTER);
        p.add(p2, BorderLayout.SOUTH);
        
        return p;
    }
    
    protected BPanel createProgressPanel()
    {
        // The bar and the glues on both sides share the spare width, which centres the bar and the
        // stop button.
        BPanel p = new BPanel(new GridBagLayout());
        
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH;
        gc.gridheight = 1;
        gc.weighty = 0.0;
        gc.insets = new Insets(2, 2, 2, 2);
        
        progressBar = new JProgressBar();
        Dimension size = progressBar.getPreferredSize();
        // Only the preferred height changes to 10 pixels; the default preferred width is kept.
        size.height = 10;
        progressBar.setPreferredSize(size);
         
        stopBtn = new BButton(Stop_Action_Name);
        stopBtn.setActionCommand(Stop_Action_Cmd);
        stopBtn.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // The built-in listener only hides the panel and stops the animation. Any other
                // reaction must come from a listener added through getStopButton.
                showProgressVisible(false);
            }
        });
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        p.add( Box.createHorizontalGlue(), gc );
        
        gc.gridwidth = 3;
        p.add( progressBar, gc );

        gc.weightx = 0.0;
        gc.gridwidth = 1;
        p.add( stopBtn, gc );
        
        gc.weightx = 1.0;
        p.add( Box.createHorizontalGlue(), gc );

        gc.gridwidth = GridBagConstraints.REMAINDER;
        p.add( Box.createHorizontalGlue(), gc );
        
        return p;
    }

    
}
