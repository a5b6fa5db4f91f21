package com.obroren.web.switchview;

import com.obroren.dm.Switch.AdvSwitchFactory;

import java.math.BigDecimal;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Fetches a port's detail page from the switch and copies the key=value lines of its PORTSTATS,
 * GIGE and IP blocks into a PortStatisticModel. IP octet counters are summed in m_ipCounters first
 * and written to the model only once the whole page has been read.
 */
public class PortStatisticParser implements ParseListener {
	private static final String BEGINLABEL = "--BEGIN ";
	private static final String ENDLABEL = "--END ";
	private boolean debug = false;	
	private URL basedUrl; //http://switch_name
	private PortStatisticModel portStatisticModel = null;
	/**
	 * Keyed by IP counter name. Each value is a decimal string, either as read or as a summed
	 * plain decimal such as "150". Cleared at the start of each parse.
	 */
	private HashMap m_ipCounters = new HashMap();

	public PortStatisticParser(URL basedUrl) {
		this.basedUrl = basedUrl;
	}
	
	/**
	 * A refresh request fetches and parses the page again into the current model. Nothing happens
	 * while no model is set.
	 */
	public void dataExpired(ParseEvent e) {
		// Read once into a local, so the null check and the use refer to the same model even if
		// setPortStatisticModel runs in between.
		PortStatisticModel model = getPortStatisticModel();
		if (model != null) {
			parseHtmlData(model);
		}
	}
	/**
	 * Passes the event on to the model without fetching. Nothing happens while no model is set.
	 */
	public void dataChanged(ParseEvent e) {
		PortStatisticModel model = getPortStatisticModel();
		if (model != null) {
			model.dataChanged(e);
		}
	}

	/** 
	 * Synchronously gets port statistic information from a obroren switch using the WebTools
	 * HTML interface, then parses the data into the given PortStatisticModel.
	 * @param model the model to fill with the port statistics
	 */
	public void parseHtmlData(PortStatisticModel model) {
		// Without a URL nothing is fetched and the model keeps its old values.
		if (basedUrl == null) {
			return;
		}
		String urlParam = "";
		String htmlText = null;
        
		try {
			//--------------------------------------------------------------------------
			// Get the HTML page data, URL will be like:
			//   ...PortDetail.html?slot=5,port=0   ; for non-G_Port
			//		OR
			//   ...PortDetail.html?format=1,slot=2,gigeport=9,GIGE=yes,IP=yes
			//        for G_Port with GigE+IP launguages
			//--------------------------------------------------------------------------
			int bladNum = model.getBladeNumber();
			// The stored URL is replaced by the factory code base before each request, so the null
			// test above only checks the URL held before this call.
			basedUrl = AdvSwitchFactory.getInstance().getCodeBase();

			// Non-GigE ports name the slot only when the blade number is non-negative. Blade 5,
			// port 0 gives "PortDetail.html?slot=5,port=0", and blade -1, port 3 gives
			// "PortDetail.html?port=3". A null port type throws here and is handled as a failed
			// connection.
			if (!model.getPortType().equals("GigE-Port")) {
				if (bladNum >= 0) {
					urlParam = "PortDetail.html?slot="+bladNum+",port="+model.getPortNumber();				
				} else {
					urlParam = "PortDetail.html?port="+ model.getPortNumber();
				}
			} else {
				// GigE ports always send the slot, even a negative one, and ask for the GIGE and
				// IP blocks for all addresses.
				urlParam="PortDetail.html?format=1,slot="+bladNum+",gigeport="+model.getPortNumber()+",GIGE=yes,IP=yes,ipaddr=all";
			}
			
			htmlText = SwitchViewUtil.doGet(basedUrl,urlParam);
			
			// A null page marks the switch as disconnected and leaves the model unchanged.
			if (htmlText==null) {
				SwitchAlertModel.getInstance().setConnected(false);		
				if ( debug ) {
					System.out.println ( "*** CANNOT CONNECT TO REMOTE SWITCH ***" );
					System.err.println("Error! Cannot open URL:" + basedUrl.toString() + "PortDetail.html");
				}
				return;
			} else if ( htmlText.equals("WebLicenseLost")) {
				SwitchAlertModel.getInstance().setConnected(false, 1);		
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			SwitchAlertModel.getInstance().setConnected(false);		
			if ( debug ) {
				System.out.println ( "*** CANNOT CONNECT TO REMOTE SWITCH ***" );
				System.err.println("Error! Cannot open URL:" + basedUrl.toString() + "PortDetail.html");
			}
			return;
		}

		try {
			//--------------------------------------------------------------------------
			// We assume that the HTML page only contains the following blocks of data:
			//  -- BEGIN SWITCHINFO ...
			//  -- END SWITCHINFO ...
			//  -- BEGIN PORTSTATS ...
			//  -- END PORTSTATS ...
			//  or
			//  -- BEGIN GIGE   ...
			//  -- END GIGE
			//  -- BEGIN IP ...
			//  -- END IP ...
			// Ignore the rest...
			//--------------------------------------------------------------------------
			StringTokenizer tok = new StringTokenizer(htmlText, "\r\n");

			// IP counters are summed per page, so start from scratch on each parse
			m_ipCounters.clear();

			while (tok.hasMoreTokens()) {
				String str = tok.nextToken();              // get next line
				if ( debug )  System.out.println ( str );

				// The line is trimmed before the test, so an indented begin marker still opens a
				// block.
				if (str.trim().startsWith(BEGINLABEL)) {
					// Only the words after the marker are counted. Two or three words may open
					// PORTSTATS, and four may open GIGE or IP.
					StringTokenizer toks = new StringTokenizer(str.trim().substring(BEGINLABEL.length()));

					switch (toks.countTokens()) {
					case 2:
					case 3:
						String token1 = toks.nextToken();
						if ( token1.equals ( "PORTSTATS" )) {
							//......................................................
							// Found -- BEGIN PORTSTATS -- tag.  Start parsing...
							//......................................................
							while (tok.hasMoreTokens()) {
								str = tok.nextToken();
								if ( debug )  System.out.println ( str );
								// Unlike the begin test, this one is not trimmed, so an end marker
								// must start the line. An indented one is handed to the line
								// parser like data.
								if (str.startsWith(ENDLABEL)) break;
								parsePortStatisticInfo(model, str) ;
							}
						}else
							continue;
						break;

					case 4:
						String token2 = toks.nextToken();
						// GIGE and IP blocks share one line parser, which tells the IP counters
						// apart by key.
						if(token2.trim().equals("GIGE") || token2.trim().equals("IP")){
							//......................................................
							// Found -- BEGIN GIGE -- or -- BEGIN IP -- tag.  Start parsing...
							//......................................................
							while (tok.hasMoreTokens()) {
								str = tok.nextToken();
								if ( debug )  System.out.println ( str );
								if (str.startsWith(ENDLABEL)) break;
								parseGigEPortStatisticInfo(model, str) ;
							}
							break;
						} else
							continue;

					default:
						if ( debug )  System.out.println ( "Unrecognized format:" + str );
						continue;
					}
				}
			}
			
			// Runs only after every block is read, so each IP counter is written once with its
			// page-wide sum. An exception while parsing skips this step, and lines already parsed
			// stay in the model.
			setIPCountersFromMap(model);
			
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}


	/**
	 * Parses one key=value line of the PORTSTATS block into the model.
	 */
	private void parsePortStatisticInfo(PortStatisticModel model, String str)
	{
		// Splits on '=' and newline, so "PortEr_Crc=12" gives key "PortEr_Crc" and value "12". A
		// line with an empty value or a second '=' gives another token count and is ignored.
		StringTokenizer toks = new StringTokenizer(str, "=\n");    // get token count

		if (toks.countTokens() == 2)
		{
			// Keys must match exactly, including case, and unknown keys change nothing. Values are
			// stored untrimmed.
			String key = toks.nextToken();
			String val = toks.nextToken();
			if (key.equals("PortStat_Wtx"))
			{
				model.setStatWtx(val);
			}
			else if (key.equals("PortStat_Wrx"))
			{
				model.setStatWrx(val);
			}
			else if (key.equals("PortStat_Ftx"))
			{
				model.setStatFtx(val);
			}
			else if (key.equals("PortStat_Frx"))
			{
				model.setStatFrx(val);
			}
			else if (key.equals("PortStat_C2_Frx"))
			{
				model.setStatC2Frx(val);
			}
			else if (key.equals("PortStat_C3_Frx"))
			{
				model.setStatC3Frx(val);
			}
			else if (key.equals("PortStat_Lc_Rx"))
			{
				model.setStatLcRx(val);
			}
			else if (key.equals("PortStat_Mc_Rx"))
			{
				model.setStatMcRx(val);
			}
			else if (key.equals("PortStat_Mc_To"))
			{
				model.setStatMcTo(val);
			}
			else if (key.equals("PortStat_Mc_Tx"))
			{
				model.setStatMcTx(val);
			}
			else if (key.equals("PortTim_Rdy_Pri"))
			{
				model.setTimRdyPri(val);
			}
			else if (key.equals("PortTim_Txcrd_Z"))
			{
				model.setTimTxcrdZ(val);
			}
			else if (key.equals("PortEr_Enc_In"))
			{
				model.setErrEncIn(val);
			}
			else if (key.equals("PortEr_Crc"))
			{
				model.setErrCrc(val);
			}
			else if (key.equals("PortEr_Trunc"))
			{
				model.setErrTrunc(val);
			}
			else if (key.equals("PortEr_Toolong"))
			{
				model.setErrTooLong(val);
			}
			else if (key.equals("PortEr_Bad_Eof"))
			{
				model.setErrBadEof(val);
			}
			else if (key.equals("PortEr_Disc_C3"))
			{
				model.setErrDiscC3(val);
			}
			else if (key.equals("PortEr_Enc_Out"))
			{
				model.setErrEncOut(val);
			}
			else if (key.equals("PortLip_Outs"))
			{
				model.setLipOuts(val);
			}
			else if (key.equals("PortLip_Ins"))
			{
				model.setLipIns(val);
			}
			else if (key.equals("PortLip_Rxs"))
			{
				model.setLipRxs(val);
			}
			else if (key.equals("PortFrjt"))
			{
				model.setSwFrjt(val);
			}
			else if (key.equals("PortFbsy"))
			{
				model.setSwFbsy(val);
			}
		    else if (key.equals("PortLink_Failure"))
			{
				model.setSwLinkFailure(val);
			}
			else if (key.equals("PortLoss_of_sync"))
			{
				model.setSwLossOfSync(val);
			}
			else if (key.equals("PortLoss_of_Sig"))
			{
				model.setSwLossOfSig(val);
			}
			else if (key.equals("PortSpeed"))
			{
				model.setPortSpeed(val);
			}
			else if (key.equals("PortTrunked"))
			{
				model.setPortTrunk(val);
			}
			else if (key.equals("PortStat_InOctects"))
			{
				model.setInOctets(val);
			}
			else if (key.equals("PortStat_OutOctects"))
			{
				model.setOutOctets(val);
			}
			else if (key.equals("PortPrim_Seq_Proto_Errors"))
			{
				model.setPortPrim_Seq_Proto_Errors(val);
			} 
			else if (key.equals("PortInvalid_Tx_Words"))
			{ 
				model.setPortInvalid_Tx_Words(val);
			}
			else if (key.equals("PortInvalid_Crcs"))
			{ 				
				model.setPortInvalid_Crcs(val);
			}
			else if (key.equals("PortPrim_Seq_Proto_Errors"))
			{ 				
				model.setPortPrim_Seq_Proto_Errors(val);
			}
			else if (key.equals("PortDelimiter_Errors"))
			{ 				
				model.setPortDelimiter_Errors(val);
			}
			else if (key.equals("PortAddress_Id_Errors"))
			{
 				model.setPortAddress_Id_Errors(val);
			}
			else if (key.equals("PortLink_Reset_Ins"))
			{ 				
				model.setPortLink_Reset_Ins(val);
			}
			else if (key.equals("PortLink_Reset_Outs"))
			{ 				
				model.setPortLink_Reset_Outs(val);
			}
			else if (key.equals("PortOls_Ins"))
			{
 				model.setPortOls_Ins(val);
			}
			 else if (key.equals("PortOls_Outs"))
			{ 				
				model.setPortOls_Outs(val);
			}
			
			// Recomputed from the model after every two-token line rather than added to, so a
			// repeated key replaces its earlier value in the total instead of counting twice.
			setTotalError(model);
		}
	}

	/**
	 * Helper method to safely parse value of the String to int.
	 *
	 * @param String str: the String to parse to int
	 * @return int : If invalid value is passed, default value 0 is returned.
	 */
	private int getSafeIntValue(String str)
	{
		// Surrounding spaces are trimmed before parsing. Values outside the int range also fail to
		// parse and count as 0.
		int error = 0;
		try
		{
			if (str != null)
			{
				error = Integer.parseInt(str.trim());
			}
		}
		catch (Exception e)
		{
			error = 0;
		}
		return error;
	}

	/**
	 * Sets the total error value by adding up values from individual errors.
	 *
	 * @param PortStatisticModel model: the PortStatistic model that need to set the
	 *             total error value.
	 */
	private void setTotalError(PortStatisticModel model)
	{
		// Only these seven fields are summed. For example, CRC "3", truncated "2" and the rest
		// unset give "5". The invalid-word, delimiter and address-id errors are not included.
		int totalError = 0;
		totalError+=getSafeIntValue(model.getErrEncIn());
		totalError+=getSafeIntValue(model.getErrCrc());
		totalError+=getSafeIntValue(model.getErrTrunc());
		totalError+=getSafeIntValue(model.getErrTooLong());
		totalError+=getSafeIntValue(model.getErrBadEof());
		totalError+=getSafeIntValue(model.getErrDiscC3());
		totalError+=getSafeIntValue(model.getErrEncOut());

		model.setTotalError(Integer.toString(totalError));
	}

	/**
	 * Sets the total error value by adding up values from individual errors.
	 * Used for GigE stats.
	 *
	 * @param PortStatisticModel model: the PortStatistic model that need to set the
	 *             total error value.
	 */
	private void setGigETotalError(PortStatisticModel model)
	{
		// ErrorLength is parsed but is not part of this sum.
		int totalError = 0;
		totalError+=getSafeIntValue(model.getCarrierLossErr());
		totalError+=getSafeIntValue(model.getErrorCollition());
		totalError+=getSafeIntValue(model.getErrorCrc());
		totalError+=getSafeIntValue(model.getErrorDribbling());
		totalError+=getSafeIntValue(model.getErrorRunt());
		totalError+=getSafeIntValue(model.getErrorJabber());
		totalError+=getSafeIntValue(model.getErrorAbort());
		totalError+=getSafeIntValue(model.getErrorOverrun());
		totalError+=getSafeIntValue(model.getErrorFifoOverflow());

		model.setGigETotalError(Integer.toString(totalError));
	}

	/**
	 * Parses one key=value line of a GIGE or IP block into the model.
	 */
	private void parseGigEPortStatisticInfo(PortStatisticModel model, String str)
	{
		// Same two-token rule as for the PORTSTATS lines.
		StringTokenizer toks = new StringTokenizer(str, "=\n");    // get token count

		if (toks.countTokens() == 2)
		{
			String key = toks.nextToken();
			String val = toks.nextToken();
			if ( key.equals("FramesTransmitted") )
			{
				model.setFramesTransmitted(val);
			}
			else if ( key.equals("BytesTransmitted") )
			{
				model.setBytesTransmitted(val);
			}
			else if ( key.equals("UnicastFramesTransmitted") )
			{
				model.setUnicastFramesTransmitted(val);
			}
			else if ( key.equals("MulticastFramesTransmitted") )
			{
				model.setMulticastFramesTransmitted(val);
			}
			else if ( key.equals("BroadcastFramesTransmitted") )
			{
				model.setBroadcastFramesTransmitted(val);
			}
			else if ( key.equals("VLANFramesTransmitted") )
			{
				model.setVlanFramesTransmitted(val);
			}
			else if ( key.equals("PauseFramesTransmitted") )
			{
				model.setPauseFramesTransmitted(val);
			}
			else if ( key.equals("FramesReceived") )
			{
				model.setFramesReceived(val);
			}
			else if ( key.equals("BytesReceived")  )
			{
				model.setBytesReceived(val);
			}
			else if ( key.equals("UnicastFramesReceived")  )
			{
				model.setUnicastFramesReceived(val);
			}
			else if ( key.equals("MulticastFramesReceived") )
			{
				model.setMulticastFramesReceived(val);
			}
			else if ( key.equals("BroadcastFramesReceived")  )
			{
				model.setBroadcastFramesReceived(val);
			}
			else if ( key.equals("VLANFramesReceived")  )
			{
				model.setVlanFramesReceived(val);
			}
			else if ( key.equals("PauseFramesReceived") )
			{
				model.setPauseFramesReceived(val);
			}
			else if ( key.equals("CarrierLossErr") )
			{
				model.setCarrierLossErr(val);
			}
			else if ( key.equals("ErrorCollition") )
			{
				model.setErrorCollition(val);
			}
			else if ( key.equals("ErrorLength") )
			{
				model.setErrorLength(val);
			}
			else if ( key.equals("ErrorCrc") )
			{
				model.setErrorCrc(val);
			}
			else if ( key.equals("ErrorDribbling") )
			{
				model.setErrorDribbling(val);
			}
			else if ( key.equals("ErrorRunt") )
			{
				model.setErrorRunt(val);
			}
			else if ( key.equals("ErrorJabber") )
			{
				model.setErrorJabber(val);
			}
			else if ( key.equals("ErrorAbort") )
			{
				model.setErrorAbort(val);
			}
			else if ( key.equals("ErrorOverrun") )
			{
				model.setErrorOverrun(val);
			}
			else if ( key.equals("ErrorFifoOverflow") )
			{
				model.setErrorFifoOverflow(val);
			}
			//starts here for IP label counters
			else if( key.equals("InCompressedOctets") || key.equals("InUncompressedOctets") || key.equals("OutCompressedOctets") || key.equals("OutUncompressedOctets") ){
				updateIPCountersMap(key,val);
			}
	    }

		// Runs after every line of the block, including ignored ones, and is recomputed from the
		// model each time.
		setGigETotalError(model);
	}

	/**
	 * Only counters seen on this page are written. A counter missing from the page leaves the
	 * model's previous value in place.
	 */
	private void setIPCountersFromMap(PortStatisticModel model){
		Set set = m_ipCounters.keySet();
		Iterator it = set.iterator();
		String key = "";
		while(it.hasNext()){
			key = (String) it.next();
			if(key.equals("InCompressedOctets")){
				model.setInCompressed((String)m_ipCounters.get(key));
			} else if(key.equals("InUncompressedOctets")){
				model.setInUnCompressed((String)m_ipCounters.get(key));
			} else if(key.equals("OutCompressedOctets")){
				model.setOutCompressed((String)m_ipCounters.get(key));
			} else if(key.equals("OutUncompressedOctets")){
				model.setOutUnCompressed((String)m_ipCounters.get(key));
			}
		}
	}
	
	/**
	 * The first value is stored as read, and later ones are parsed as decimals and added, so "100"
	 * then "50" stores "150". A non-numeric value throws out of the parse loop, which then skips
	 * setIPCountersFromMap.
	 */
	private void updateIPCountersMap(String key,String value){
		if(m_ipCounters.containsKey(key)){
			BigDecimal temp = new BigDecimal(((String)m_ipCounters.get(key)).trim());
			m_ipCounters.remove(key);
			temp = temp.add(new BigDecimal(value.trim()));
			m_ipCounters.put(key,temp.toPlainString());
		} else {
			m_ipCounters.put(key,String.valueOf(value));
		}
	}
	
	/**
	 * Synchronized so dataExpired and dataChanged see the latest model whichever thread set it.
	 * The parse itself holds no lock and keeps the model it was given.
	 */
	public synchronized void setPortStatisticModel(PortStatisticModel newPortStatisticModel) {
		this.portStatisticModel = newPortStatisticModel;
	}
	public synchronized PortStatisticModel getPortStatisticModel() {
		return portStatisticModel;
	}

}
