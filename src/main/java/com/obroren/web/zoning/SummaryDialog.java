/*
 * Builds a modal, read-only text report of the current zoning database and lets the user print it.
 * The report covers the effective configuration, the maximum database size, aliases, zones,
 * QuickLoops, Fabric Assist zones and configurations. The constructors call initialize, which lays
 * out the scroll pane and buttons, fetches the fabric and then runs showSummary. showSummary
 * builds the shared summary field through formatToString and formatComponent. Printing reads that
 * same field: print gets a Book from makeBook, where PrintableSummary splits the text into
 * SummaryPage objects by page height before the printer job asks for each page.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/*
 *  configuration summary dialog
 *
 */
public class SummaryDialog
    extends ZDialog
    implements ZoneConstants
{
    /**
     * Indexed by the PRINT and CANCEL constants, and sized by BUTTONS.
     */
    protected JButton [] buttons = new JButton[BUTTONS];

    protected JTextArea summaryView = new JTextArea();
    /**
     * Assigned in print before makeBook reads it, so makeBook must only run after print has set
     * it.
     */
    private PageFormat pageFormat = null;

    /**
     * Accumulates the report text with +=. initialize resets it to "" before showSummary, so the
     * first append does not start from null.
     */
    protected String summary = null;
    private JScrollPane scrollPane;

    private ZoneAdministration admin;
    private Fabric fabric;
    /**
     * Set only for users who are not WebTools users, and read only by appendHeaderInformation
     * under the same condition.
     */
    private ZoneDatabase zoneDb;

    String currentCfgStr = null;

    protected static final int BUTTONS = 2;
    protected static final int PRINT = 0;
    protected static final int CANCEL = 1;


    /**
     * SPACES_8 indents each element header in formatToString. SPACES_14 indents each member line
     * in formatComponent.
     */
    protected static final String SPACES_8 = "        ";
    protected static final String SPACES_14 = "              ";

    public SummaryDialog(Frame parent, String title) {
	super(parent);

	initialize(parent, title);


    }

    public SummaryDialog(JDialog parent, String title) {
	super(parent);

	initialize(parent, title);
    }

    /**
     * The fabric must be fetched before showSummary runs, because showSummary reads it at once.
     */
    private void initialize(Container parent, String title) {

	setSize(650, 380);
	setTitle(title);
	setResizable(true);
	setModal(true);

	setLocationRelativeTo(parent);

	JPanel bottom = new JPanel(new EqualsLayout(5));
	bottom.setBorder(BorderFactory.createEmptyBorder(11,11,11,11));

	buttons[PRINT] = new Print();
	buttons[CANCEL] = new Cancel();

	bottom.add(buttons[PRINT]);
	bottom.add(buttons[CANCEL]);

	summaryView.setEditable(false);

	getContentPane().setLayout(new GridBagLayout());
	GridBagConstraints gc = new GridBagConstraints();

	// REMAINDER puts each added component on its own row. Weight 1.0 lets the scroll pane take all
	// extra space when the dialog is resized.
	gc.fill = GridBagConstraints.BOTH;
	gc.gridwidth = GridBagConstraints.REMAINDER;
	gc.weightx = 1.0;
	gc.weighty = 1.0;
	scrollPane = new JScrollPane(summaryView);

	getContentPane().add(scrollPane, gc);

	// A zero vertical weight keeps the separator and the button row at their preferred height
	// while the scroll pane grows.
	gc.weighty = 0.0;
	getContentPane().add(new JSeparator(SwingConstants.HORIZONTAL), gc);
	getContentPane().add(bottom, gc);

	admin = ZoneAdministration.getInstance();
	fabric = admin.getDocument();
	if (!ZoneAdministration.isWebToolsUser())
	    zoneDb = fabric.getZoneDbAttributes();
	summary = "";

	showSummary();
    }

    protected void showSummary() {

	// Null when no configuration is enabled. That case gets one of the two "Default" labels below.
	Configuration currentCfg =  fabric.getCurrentEnabledCFG();

	// We need to show different text in the context of
	// default configuration always.
	AccessContext context = AccessController.getContext();
	ADContext adContext = context.getADContext();
	int adID = adContext.getADId();
	String cfg = null;
	// In AD0 a null configuration reads "Default, All Access", and a configuration named
	// d__efault__Cfg (any case) is shown as "Default, No Access". In any other AD, a null
	// configuration reads "Default, No Access".
	if(adID == ADContext.AD0){
		cfg = (currentCfg == null) ?
				"Default, All Access" :
				currentCfg.toString();
		if("d__efault__Cfg".equalsIgnoreCase(cfg)){
			currentCfgStr = "Default, No Access";
		}
		else currentCfgStr = cfg;
	}else{
		cfg = (currentCfg == null) ?
				"Default, No Access" :
				currentCfg.toString();
		currentCfgStr = cfg;
	}


 	  int maxBufferSize = fabric.getMaxBufferSizeAllowed();
         String zoneInfoString = fabric.getZoneInfoStringForSave();

         //Check for actual pending zone transactions in fabric
         int commitDbSize = 0;
         // The size is the saved zone info length if that string exists. Otherwise, for WebTools
         // users or a live database, it is taken from the active zone info after re-establishing
         // the session. In all other cases it is 0.
         if(fabric.isZoneTxnInStartedState()){
              if( zoneInfoString != null){
              commitDbSize = zoneInfoString .length();
              }
              else{
		//non web user will be always in db pushed mode
                 if  (ZoneAdministration.isWebToolsUser()
                         || admin.getDocument().getZoneDbAttributes().isLive())
                 {
                 String menuAction = ProgramResource.getBundle().getString("SUMMARY");

                 //re-establish the session in case it was lost
                 if(ZoneAdministration.getZoneApplet().reEstablishSession(menuAction)){
                                try
                                {
                                       String rawdata= fabric.getActiveZoneInfo();
                                       String cfgsetRaw = ParseHelper.getTextBetween(rawdata,
                                                                                     "--BEGIN ZONE INFO",
                                                                                     "--END ZONE INFO");
                                       // Measures only the text between the BEGIN and END ZONE
                                       // INFO markers. Any exception while fetching or parsing
                                       // leaves the size at 0.
                                       commitDbSize = cfgsetRaw.length();
				  }
                                catch (Exception kpex)
                                {
						commitDbSize = 0;
                                }


                    }
                }
	    }
          }
        else{
             commitDbSize = 0;
         }






	// Goes first so the fabric, AD and source lines sit above the effective configuration line.
	appendHeaderInformation();

	summary += "Currently effective configuration on the Fabric:  " +
	           currentCfgStr + "\r\n\r\n";

	// add max buffer size allowed
	summary += "Zone DB Max size for the fabric - "
		+ maxBufferSize + " bytes" + "\r\n\r\n";


       // a started transaction means the database is not committed yet
       if(fabric.isZoneTxnInStartedState())
         summary += "You have defined the following zoning database(yet to be committed):\r\n\r\n";
       else
         summary += "You have defined the following zoning database:\r\n\r\n";



	Object [] aliases = fabric.getAliasArray();
	for(int i = 0; i < aliases.length; i++){
		Alias tmpAlias = (Alias) aliases[i];
		// Appends a member count to each alias name. For example, "host1" with 2 children becomes
		// "host1(2 Members)". Names that already contain "(" are skipped, so reopening the dialog
		// does not add a second suffix.
		if (!tmpAlias.getName().contains("("))
			tmpAlias.setName(tmpAlias.getName() + "(" + tmpAlias.getChildrenList().size() + " Members)");
	}
	summary += formatToString("Aliases", aliases);


	Object [] zones = fabric.getZoneArray();

	//get count of zone members
	for(int i = 0; i < zones.length; i++){
		Zone tmpZone = (Zone) zones[i];
		if (!tmpZone.getName().contains("(")){
			int zoneMemberCount = 0;
			Vector childrenList = tmpZone.getChildrenList();
			for(int j = 0; j < childrenList.size(); j++){
				ZoneMember tmpMember = (ZoneMember) childrenList.get(j);
				if(tmpMember instanceof Alias)
					zoneMemberCount += ((Alias) tmpMember).getChildrenList().size();
				else if(tmpMember instanceof WWN)
					zoneMemberCount++;
				else if(tmpMember instanceof ZonePort)
					zoneMemberCount++;
			}
			tmpZone.setChildrenCount(zoneMemberCount);
		}
	}
	summary += formatToString("Zones", zones);


	// QuickLoops and Fabric Assist zones appear only for WebTools users and only when the array is
	// non-empty. Aliases, zones and configurations are always listed, even when empty.
	if (ZoneAdministration.isWebToolsUser())
	{
	    Object[] qls = fabric.getQLArray();
	    if (qls != null && qls.length > 0)
		summary += formatToString("QuickLoops", qls);


	    Object[] fas = fabric.getFaArray();
	    if (fas != null && fas.length > 0)
		summary += formatToString("Fabric Assist Zones", fas);
	}


	Object[] cfgs = fabric.getCfgArray();
	summary += formatToString("Configurations", cfgs);


	if (!ZoneAdministration.isWebToolsUser())
	{
	    summary += ProgramResource.getBundle().getString("CLIPBOARD_TEXT");
	}

	summaryView.setText(summary);
	// scroll to the top of summary view
	SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    summaryView.setCaretPosition(0);
                }
            });
    }

    /**
     * Writes the title line, then each element's block indented 8 spaces and followed by a blank
     * line. An empty array gives the title plus one blank line, and a null array throws
     * NullPointerException. Each array slot is set to null once formatted, so callers cannot reuse
     * the array.
     */
    private String formatToString(String title, Object [] content) {

	StringBuffer buffer = new StringBuffer(1024);

	buffer.append(title + ":\r\n");
	if (content.length == 0) {
		buffer.append("\r\n");
	    return buffer.toString();
	}

	for (int i = 0; i < content.length; i++) {
	    buffer.append(SPACES_8);
	    buffer.append(formatComponent(content[i])+ "\r\n\r\n");
	    content[i] = null;
	}

	return buffer.toString();
   }

    /**
     * Zones get "(n Members)" from the child count set in showSummary. Every other element uses
     * its plain toString.
     */
    private String formatString(ZoningElement ze)
    {
	String ret = "";

	if(ze instanceof Zone){
		ret = ze.toString() + "(" + ze.getChildrenCount() + " Members)";
	}
	else
		ret = ze.toString();

	return ret;
    }

    /**
     * Writes "header:" and then the members two per line. Even-indexed members start a new line
     * indented 14 spaces, and odd-indexed ones follow after 6 spaces, trimmed. For example,
     * members a, b, c give "\r\n              a      b\r\n              c". Ports and WWNs use
     * toNamedString. Every member must be a ZoningElement or the cast fails.
     */
    private String formatComponent(Object o) {

	StringBuffer buffer = new StringBuffer(1024);

	ZoningElement el = (ZoningElement) o;
	String header = formatString(el) + ":";
	buffer.append(header);

	Iterator itr = el.getMemberList();

	String text = null;
	ZoningElement child = null;
	int count = 0;
	while (itr.hasNext()) {
	    child = (ZoningElement) itr.next();

	    text = null;

	    if (child instanceof ZonePort)
	    {
		text = ((ZonePort) child).toNamedString();
	    }
	    else if (child instanceof WWN)
	    {
		text = ((WWN) child).toNamedString();
	    }
	    else
		text = child.toString();

	    if (count % 2 != 0) // odd
	    {
		 buffer.append("      " + text.trim());
	    }
	    else // even
		buffer.append("\r\n" + SPACES_14 + text);

	    count++;
	}

	return buffer.toString();
    }


  /**
   * Returns quietly if no printer job can be obtained or the user cancels the print dialog.
   * Exceptions from printing are swallowed.
   */
  private void print() {

    PrinterJob printJob = null;
    try
    {
	printJob = PrinterJob.getPrinterJob();
    }
    catch (Exception e)
    {
	return;
    }

    pageFormat = printJob.defaultPage();
    printJob.setPageable(makeBook());
    if (!printJob.printDialog())
	return;


    try
    {
	printJob.print();
    }
    catch (Exception e)
    {

    }

  }

  /**
   * Measures lines with this dialog's screen Graphics, so the dialog must be displayable, since
   * getGraphics returns null otherwise. Every page in the Book shares the single default page
   * format.
   */
  private Book makeBook() {

      Book book = new Book();

      SummaryDialog.PrintableSummary printableSummary =
	  new SummaryDialog.PrintableSummary(summary);

      Graphics2D g2 = (Graphics2D) getGraphics();
      int count = printableSummary.getPageCount(g2, pageFormat);
      g2.dispose();

      book.append(printableSummary, pageFormat, count);

      return book;
  }


  class Print
	extends ActionButton {

	public Print() {
	    super("PRINT", null, null, 'p');
	}

	public void actionPerformed(ActionEvent eve) {
	    SummaryDialog.this.print();
	}
    }

    class Preview
	extends ActionButton {

	public Preview() {
	    super("PREVIEW", null, null, 'v');
	}

	public void actionPerformed(ActionEvent eve) {
	}
    }

    class Cancel
	extends ActionButton {

	public Cancel() {
	    super("CANCEL", null, null, 'c');
	}

	public void actionPerformed(ActionEvent eve) {

	    // Hides the dialog first, then releases its native resources.
	    SummaryDialog.this.setVisible(false);
	    SummaryDialog.this.dispose();
	}
    }

    /**
     * getPageCount fills pages, and print only reads them, so getPageCount must run first;
     * makeBook ensures this.
     */
    private class PrintableSummary
	implements Printable {

	private String text = null;
	private Vector pages = new Vector();

	PrintableSummary(String summary) {

	    text = summary;
	}

	public int print(Graphics graphics,
			 PageFormat pf,
			 int pageIndex) {

	      Graphics2D g2 = (Graphics2D) graphics;
	      g2.setPaint(Color.black);

	      if (pageIndex > pages.size()) // printing-index is zero-based
		  return NO_SUCH_PAGE;

	      // Moves the origin to the imageable area so SummaryPage draws relative to the printable
	      // region.
	      g2.translate(pf.getImageableX(), pf.getImageableY());

	      SummaryPage page = (SummaryPage) pages.elementAt(pageIndex);
	      page.print(g2, pf);

	      return PAGE_EXISTS;
	}

	public int getPageCount(Graphics2D g2, PageFormat pf) {

	    if (text.length() == 0)
		return 0;

	    pf.getImageableWidth();
	    double pageHeight = pf.getPaper().getImageableHeight();

	    String line = null;
	    StringTokenizer tokenizer = null;

	    FontRenderContext context =g2.getFontRenderContext();
	    TextLayout layout = null;

	    tokenizer = new StringTokenizer(text, "\r\n");
	    SummaryPage page = new SummaryPage();
	    double lineHeight = 0.0;
	    double height = 0.0;

	    Font textFont = g2.getFont();

	    while (tokenizer.hasMoreTokens()) {

		line = tokenizer.nextToken();
		layout = new TextLayout(line, textFont, context);
		lineHeight = layout.getAscent() + layout.getDescent();
		height += lineHeight;

		if (height + (3 * lineHeight) <= pageHeight) // doubleSpace
		{
		    page.addLine(line);
		}
		else
		{
		    pages.add(page);
		    page = new SummaryPage();
		    page.addLine(line);
		    height = layout.getAscent() + layout.getDescent();
		}
	    }

	    // Adds the last, partly filled page, which the loop never adds itself.
	    if (!pages.contains(page))
	    	pages.add(page);

	    return pages.size();
	}

    }

    private class SummaryPage {

	private Vector lines = new Vector();

	SummaryPage() {

	}

	public void addLine(String line) {

	    lines.add(line);
	}

	/**
	 * Draws each line at x 0. The first baseline is half the imageable Y offset, and each next
	 * line moves down by ascent plus descent.
	 */
	public void print(Graphics2D g2, PageFormat pf) {

	    float startx = 0;

	    float starty = (float) pf.getImageableY() / 2;

	    FontRenderContext context =g2.getFontRenderContext();
	    Font textFont = g2.getFont();
	    String line = null;
	    TextLayout layout = null;

	    Iterator itr = lines.iterator();
	    while (itr.hasNext()) {
		line = (String) itr.next();
		layout = new TextLayout(line, textFont, context);
		layout.draw(g2, startx, starty);
		starty += layout.getAscent() + layout.getDescent();
	    }
	}
    }

    /**
     * Appends fabric and zone database information for non web tools users.
     */
    private void appendHeaderInformation() {
	// For users who are not WebTools users, writes the fabric name and then an AD name line when
	// the session version is at least 1. It then writes the live or offline source label, with the
	// database name for an offline database. These lines end in "\n" rather than the "\r\n" used
	// below.
	if (!ZoneAdministration.isWebToolsUser()) {
	    String source = "";
	    String zoneDbName = "";
	    if (zoneDb.isLive()) {
		source = ProgramResource.getBundle().getString("LIVE_ZONE_DB");
	    } else {
		source = ProgramResource.getBundle().getString("OFFLINE_ZONE_DB");
		zoneDbName = zoneDb.getZoneDbName();
	    }
	    summary += ProgramResource.getBundle().getString("FABRIC_NAME") + zoneDb.getFabricName() + "\n";
	    if (AccessController.getContext().getSessionContext().getVersion() >= 1)
                summary += ProgramResource.getBundle().getString("AD_NAME") + zoneDb.getAdName() + "\n";
	    summary += source;
	    if (!zoneDb.isLive()) {
		summary += " " + ProgramResource.getBundle().getString("ZONE_DB_NAME") + zoneDb.getZoneDbName();
	    }
	    summary += "\n\n";
	}
    }


}
