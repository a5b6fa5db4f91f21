/*
 * Runs verification of an IP interface or FCIP tunnel configuration that a dialog holds, against
 * the switch. When the dialog is not in Verify mode it can check for a duplicate and temporarily
 * swap the selected old object for the new one; it then runs ping, traceroute and IP Perf tests
 * through asynchronous DAOs, writes progress to the dialog's output area and tags dialog fields
 * with the findings. A single semaphore permit marks a run in progress. The public entry points
 * take the permit through gainAccess and give it back in finally through stopRunning, which the
 * dialog's verify action also calls. Every polling loop and step check calls isRunning, so a stop
 * ends the run at the next check, and finally blocks undo any temporary switch changes.
 */
package com.obroren.web.fcip.controller;

import com.obroren.da.AsyncDAOReceiver;
import com.obroren.da.AsyncUpdateListener;
import com.obroren.da.ObrorenTransport;
import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.IPPerf;
import com.obroren.dm.ip.fcip.IPPerfResult;
import com.obroren.dm.ip.fcip.IPPing;
import com.obroren.dm.ip.fcip.IPPingResult;
import com.obroren.dm.ip.fcip.IPTraceRoute;
import com.obroren.dm.ip.fcip.IPTraceRouteResult;
import com.obroren.dm.ip.fcip.dao.IPPerfDao;
import com.obroren.dm.ip.fcip.dao.IPPingDao;
import com.obroren.dm.ip.fcip.dao.IPTraceRouteDao;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgDialog;
import com.obroren.web.fcip.dialog.IPInterfaceCfgDialog;
import com.obroren.web.fcip.view.OutputArea;
import com.obroren.wtcommon.access.SessionContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Serializes verification runs for one dialog. A run holds the single permit, and stopRunning ends
 * it by giving the permit back. The entry points verify, sinkIPPerf() and clearIPPerf() acquire
 * the permit themselves. The helpers that check or poll isRunning see false without a held permit,
 * so called alone they stop at their first check or poll round.
 */
public class VerifyProcessor implements ActionListener {
	static boolean stub = false;
	/**
	 * Number of one-second polling rounds doIPPerf waits for results, about two minutes; the
	 * sender message divides it by 60 to show the wait in minutes.
	 */
	public final static int IPPerf_Timeout = 120; 
	/**
	 * Number of one-second polling rounds doIPTraceRoute waits, about 300 seconds, before it
	 * aborts the trace.
	 */
	public final static int Traceroute_Timeout = 300; 
	
	private FCIPController controller;
	private BaseFCIPDialog vdialog;
	/**
	 * Single permit: zero available permits means a run is in progress, one means idle or stopped.
	 * gainAccess takes it without blocking and stopRunning gives it back.
	 */
	private Semaphore keepRunning = new Semaphore(1);
	
	/**
	 * Both arguments are required. Registering as the dialog's verify action listener lets that
	 * action reach actionPerformed and stop a running verification.
	 */
	public VerifyProcessor(FCIPController controller, BaseFCIPDialog dialog) {
		if(controller == null) throw new IllegalArgumentException();
		if(dialog == null) throw new IllegalArgumentException();
		
		this.controller = controller;
		this.vdialog = dialog;
		vdialog.addVerifyActionListener(this);
	}

	/**
	 * Runs the check that matches the dialog type while holding the permit. It returns whatever
	 * verifyIPInterface or verifyFCIPTunnel returns (an Integer PMTU, a Long bandwidth, a Boolean,
	 * or for tunnels a returned FCIPException), and null for any other dialog type. The permit is
	 * released in finally even when the check throws.
	 */
	public Object verify() throws FCIPException {
		gainAccess();
		try{
			if(vdialog instanceof IPInterfaceCfgDialog) {
				return verifyIPInterface((IPInterfaceCfgDialog)vdialog);
			}else if(vdialog instanceof FCIPTunnelCfgDialog) {
				return verifyFCIPTunnel((FCIPTunnelCfgDialog)vdialog);
			}
		}finally {
			stopRunning();
		}
		// Reached only when the dialog is neither an interface dialog nor a tunnel dialog.
		return null;
	}
	
	/**
	 * Sets the local end up as the IP Perf receiver for the dialog's addresses: the interface IP
	 * with the entered destination, or the tunnel's local and remote IPs. It always returns null,
	 * and errors are written to the output area before they are thrown.
	 */
	public Object sinkIPPerf() throws FCIPException {
		gainAccess();
		OutputArea out = null;
		try{
			if(vdialog instanceof IPInterfaceCfgDialog) {
				IPInterfaceCfgDialog dialog = (IPInterfaceCfgDialog)vdialog;
				out = dialog.getOutputArea();

				IPInterface interf = dialog.getIPInterface();
				IpAddress destIP = dialog.getDestinationIP();		
				sinkIPPerf(controller.getSelectedGigEPort(), interf.getIpAddress(), destIP, dialog.getOutputArea());
			}else if(vdialog instanceof FCIPTunnelCfgDialog) {
				FCIPTunnelCfgDialog dialog = (FCIPTunnelCfgDialog)vdialog;
				out = dialog.getOutputArea();
				
				FCIPTunnel tunnel = dialog.getFCIPTunnel();
				IpAddress localIP = tunnel.getLocalIpAddress();		
				IpAddress remoteIP = tunnel.getRemoteIpAddress();
				sinkIPPerf(controller.getSelectedGigEPort(), localIP, remoteIP, dialog.getOutputArea());
			}
		}catch(FCIPException e) {
			if(out != null) out.showErrorResult("Caught exception from set sink of IP Perf:"+e.getDescription());
			throw e;
		}catch(Exception e) {
			if(out != null) out.showErrorResult("Caught exception from set sink of IP Perf:"+e.getMessage());
			throw new FCIPException(vdialog,
    				"Operation failed with exception.", e.getMessage(),
    				"Correct the error before running next operation.", null);
		}finally {
			stopRunning();
		}
		return null;
	}
	
	public Object clearIPPerf() throws FCIPException {
		gainAccess();
		OutputArea out = null;
		try{
			if(vdialog instanceof IPInterfaceCfgDialog) {
				IPInterfaceCfgDialog dialog = (IPInterfaceCfgDialog)vdialog;
				out = dialog.getOutputArea();

				IPInterface interf = dialog.getIPInterface();
				IpAddress destIP = IpAddress.fromString("0.0.0.0");		
				clearIPPerf(controller.getSelectedGigEPort(), interf.getIpAddress(), destIP, dialog.getOutputArea());
			}else if(vdialog instanceof FCIPTunnelCfgDialog) {
				FCIPTunnelCfgDialog dialog = (FCIPTunnelCfgDialog)vdialog;
				out = dialog.getOutputArea();

				FCIPTunnel tunnel = dialog.getFCIPTunnel();
				IpAddress localIP = tunnel.getLocalIpAddress();		
				IpAddress remoteIP = tunnel.getRemoteIpAddress();
				clearIPPerf(controller.getSelectedGigEPort(), localIP, remoteIP, dialog.getOutputArea());
			}
		}catch(Exception e) {
			if(out != null) out.showErrorResult("Caught exception from clear IP Perf:"+e.getMessage());
			throw new FCIPException(vdialog,
    				"Operation failed with exception.", e.getMessage(),
    				"Correct the error before running next operation.", null);
		}finally {
			stopRunning();
		}
		return null;
	}
	

	/**
	 * Called through the dialog's verify action registered in the constructor. Giving the permit
	 * back makes every poll loop and isRunning check end the current run.
	 */
	public void actionPerformed(ActionEvent ae) {
		stopRunning();
	}

	/**
	 * Synchronized so that the held-check and the release happen as one step when stop calls from
	 * the dialog and from a finally block overlap.
	 */
	public synchronized void stopRunning() {
		controller.debug("Verification stop:"+this+"..."+System.currentTimeMillis()/1000);
		// Release happens only while the permit is held, so repeated stops from the dialog and
		// from the finally blocks do not add a second permit. The verify, sink and clear
		// entry points call this in finally, so it also runs on normal completion and shows the
		// interrupted message then.
		if(isRunning("stop running")) {
			controller.trace("before release:..."+System.currentTimeMillis()/1000);
			keepRunning.release();
			controller.trace("after release:..."+System.currentTimeMillis()/1000);
			OutputArea out = null;
			// The interrupted message goes to the output area of whichever dialog type is present;
			// other dialog types get no message.
			if(vdialog instanceof IPInterfaceCfgDialog) {
				IPInterfaceCfgDialog dialog = (IPInterfaceCfgDialog)vdialog;
				out = dialog.getOutputArea();
			}else if(vdialog instanceof FCIPTunnelCfgDialog) {
				FCIPTunnelCfgDialog dialog = (FCIPTunnelCfgDialog)vdialog;
				out = dialog.getOutputArea();
			}
			if(out != null) out.showMessage("Verification is interrupted. Wait for clean up data.");	
		}
	}

	/**
	 * Try to start verification
	 * @throws FCIPException if another verification is in progress
	 */
	protected void gainAccess() throws FCIPException{
		controller.debug("Verification try to gain access :"+this);
		// tryAcquire does not wait. While one run holds the permit, a second call fails at once
		// with this exception instead of queueing.
		if(!keepRunning.tryAcquire()) {
			throw new FCIPException(vdialog, 
					"Cannot start another verification.", 
					"One verification has started.",
					"Wait till the current process is done or stop it.", null);
		}
		controller.debug("Verification could start:"+this);
	}

	/**
	 * The worker thread checks the status 
	 * @param checkPoint label written to the debug log
	 * @return true while a verification holds the permit
	 */
	protected boolean isRunning(String checkPoint) {
		controller.trace("before isrun:"+System.currentTimeMillis()/1000);
		// With a single permit, any available permit means nothing holds it, so this is also false
		// before gainAccess and after stopRunning. The log lines only record which check point
		// asked.
		if(keepRunning.availablePermits() > 0) {
			controller.debug("Verification stop at: "+checkPoint);
			controller.trace("before isrun:"+System.currentTimeMillis()/1000);
			return false;
		}
		controller.debug("Verification run at: "+checkPoint);
		controller.trace("after isrun:"+System.currentTimeMillis()/1000);
		return true;
	}

	/**
	 * Verifies an IP interface. When not in Verify mode and the dialog has changes, it checks for
	 * a duplicate address and temporarily swaps the selected old interface for the new one on the
	 * switch. It then pings the destination and runs traceroute if the ping fails or IP Perf if it
	 * succeeds, tagging dialog fields with the findings. The finally block undoes the swap. It
	 * returns the measured PMTU as an Integer, otherwise the success flag as a Boolean.
	 */
	protected Object verifyIPInterface(IPInterfaceCfgDialog dialog) throws FCIPException {
		controller.debug("Verification start verifying IP Interface:"+this);
		// succ turns false on a failed ping, traceroute error or failed PMTU measurement. The two
		// flags record which temporary switch changes finally must undo.
		boolean succ = true;
		boolean addTempInterface = false;
		boolean deleteTempInterface = false;
		OutputArea out = dialog.getOutputArea();
		BaseFCIPDialog.Option option = dialog.getOption();
		// Integer.MAX_VALUE means no PMTU was measured, and it selects the Boolean return.
		int pmtu = Integer.MAX_VALUE;
		
		IPInterface interf = dialog.getIPInterface();
		IpAddress destIP = dialog.getDestinationIP();
		
		try{
			try{
				// Verify mode, or a dialog without changes, skips the duplicate check and the
				// temporary changes and goes straight to the tests.
				if(option != BaseFCIPDialog.Option.Verify && 
						dialog.hasChange()) {
					// This stop check throws FCIPException directly. The later ones throw
					// InterruptedException, which the outer catch wraps as a generic failure.
					if(!isRunning("-Interface Duplication-")) {
						throw new FCIPException(dialog, 
								"Operation is stopped.", 
								"User interrupted the operation",
								"", null);
					}
					controller.debug("Validate duplication of IP interface");
					out.showOperation("Validate duplication of IP interface: "+interf.getIpAddress());
					boolean dup;
					// With a wizard present, the address is checked against the wizard step;
					// otherwise it is checked against the switch.
					if(controller.getWizard()!=null){
						dup = controller.isDupOfIPInterfaceToStep(interf.getIpAddress());
					}else{
						dup = controller.isDupOfIPInterfaceOfSwitch(interf.getIpAddress(),false);
					}					
					if(dup) {
						out.showErrorResult("Duplicated");
						dialog.tagIPInterface(true, "Duplicated", 
								"IP Interface is duplicated");
						// Thrown before any switch change, so finally has nothing to undo.
						throw new FCIPException(
								"IP Interface is duplicated");
					}
					out.showErrorResult("None");
					// When an existing interface is selected, it is removed from the switch before
					// the new one is added. In this class, mark 3 always precedes a removal and
					// mark 1 precedes an addition.
					if(dialog.getSelectedIPInterface() != null) {
						if(!isRunning("-Temp Delete-")) {
							throw new InterruptedException("Operation is stopped.");
						}
						controller.debug("try to delete old IP interface");
						out.showOperation("Temporarily delete the old IP interface :"+dialog.getSelectedIPInterface().getIpAddress());
						ArrayList newList = new ArrayList(1);
						newList.add(dialog.getSelectedIPInterface());  
						try{
							controller.markDomainObjects(newList, 3);
							controller.saveInterfacesToSwitch(controller.getSelectedGigEPort(),  newList);
							out.showResult("Successful");
							// Set only after the save succeeds, so finally re-adds the old
							// interface only if it really was removed.
							deleteTempInterface = true;
						} catch(Exception e) {
							controller.debug("Temp delete IP interface failed", e);
							dialog.tagIPInterface(true, "Attempt to Set Failed", 
									"Temporarily delete old IP Interface failed.\n"+e.getMessage());
							out.showErrorResult("Failed");
							throw new FCIPException(dialog, 
									"Verification cannot complete.", 
									"Temporarily delete IP interface failed.\n"+e.getMessage(),
									"Check the IP interface configuration.", null);
						}
					}
					// The new interface is added for the Add option or when the old one was
					// removed. A run that is neither Add nor has a selected interface adds
					// nothing.
					if(dialog.getOption()==BaseFCIPDialog.Option.Add 
							|| deleteTempInterface) {
						if(!isRunning("-Temp Add-")) {
							throw new InterruptedException("Operation is stopped.");
						}
						controller.debug("try to add new IP interface");
						out.showOperation("Temporarily add the new IP interface :"+interf.getIpAddress());
						ArrayList newList = new ArrayList(1);
						newList.add(interf);  
						try{
							controller.markDomainObjects(newList, 1);
							controller.saveInterfacesToSwitch(controller.getSelectedGigEPort(), newList);
							out.showResult("Successful");
							// Set only after a successful save, so finally removes only an
							// interface that was actually added.
							addTempInterface = true;
						} catch(Exception e) {
							controller.debug("Temp add IP interface failed", e);
							dialog.tagIPInterface(true, "Attemp to Set Failed", 
									"Temporarily add new IP Interface failed.\n"+e.getMessage());
							out.showErrorResult("Failed");
							throw new FCIPException(dialog, 
									"Verification cannot complete.", 
									"Temporarily add new IP interface failed.\n"+e.getMessage(),
									"Check the IP interface configuration.", null);
						}
					}
				}

				// The ping result decides the next test: a failed ping runs traceroute for
				// diagnosis, and a successful one runs IP Perf to measure the PMTU.
				boolean intfPingFailed = false;
				if(!isRunning("-IP Ping-")) {
					throw new InterruptedException("Operation is stopped.");
				}			
				try{
					// showDetails true prints a line per reply in addition to the summary
					// statistics.
					if(doIPPing(controller.getSelectedGigEPort(), interf.getIpAddress(), destIP, out, true)) {
						out.showMessage("Successful");
					}else {
						dialog.tagIPInterface(false, "Ping Failed", 
								"Remote IP "+destIP+" is not reachable");
						out.showMessage("Failed");
						intfPingFailed = true;              
						succ = false;
					}
				}catch(FCIPException e) {
					controller.debug("IPPing failed", e);
					dialog.tagIPInterface(false, "Ping Failed", 
							e.getDescription());
					intfPingFailed = true;
					succ = false;
				}

				if(intfPingFailed) {
					if(!isRunning("-IP Traceroute-")) {
						throw new InterruptedException("Operation is stopped.");
					}			
					try{
						// The traceroute outcome is only shown, since succ is already false from
						// the ping. An exception here is rethrown and the PMTU stays unmeasured.
						if(doIPTraceRoute(controller.getSelectedGigEPort(), interf.getIpAddress(), destIP, out)) {
							out.showMessage("Successful");
						}else {
							out.showMessage("Failed");
						}
					}catch(FCIPException e) {
						controller.debug("IPTraceroute failed", e);
						out.showMessage("IP Tracerout failed:"+e.getDescription());
						succ = false;
						throw e;
					}
				}else {
					if(!isRunning("-IP Perf-")) {
						throw new InterruptedException("Operation is stopped.");
					}			
					try{
						// The local interface is the sender. In this mode doIPPerf either returns
						// the average of all error-free samples or throws.
						IPPerfResult avgIpperfResult = doIPPerf(controller.getSelectedGigEPort(), interf.getIpAddress(), destIP, true, out);

						// Example: a PMTU of 1500 with an interface MTU of 2000 tags the MTU as an
						// error because tunnels cannot come up; an MTU of 1400, or exactly 1500,
						// gets the non-error suggestion tag.
						if(avgIpperfResult != null && avgIpperfResult.getPmtu()>0){
							pmtu = avgIpperfResult.getPmtu();
							int dmtu = dialog.getMTU();
							out.showMessage("PMTU is "+pmtu);
							if(dmtu > pmtu) {
								dialog.tagMTU(true, "Allowed MTU "+pmtu,
										"Interface's MTU ("+dmtu+" ) is greater than allowed MTU ("+pmtu
										+" ) for FCIP tunnels.\n Tunnels cannot be online");
							}else {
								dialog.tagMTU(false, "Suggested MTU "+pmtu, 
										"Interface's MTU ("+dmtu
										+" ) is less than suggested MTU ("+pmtu
										+" )for FCIP tunnels.\n You can set suggested MTU for better performance.");
							}
						}else {
							if(!isRunning("-IP Perf Output -")) {
								throw new InterruptedException("Operation is stopped.");
							}			
							out.showMessage("Failed");
							succ = false;
						}
					}catch(FCIPException e) {
						controller.debug("IPPerf failed", e);
						dialog.tagMTU(false, "IP Perf Failed", 
								e.getDescription()+"\n"+e.getReason());
						succ = false;
						throw e;
					}				
				}
				out.showMessage("Finished verification");
			} catch(FCIPException e) {
				// FCIPExceptions pass through unchanged. The catch below turns anything else,
				// including the InterruptedExceptions from the stop checks, into a generic failure
				// carrying its message.
				throw e;
			} catch(Exception e) {
				throw new FCIPException(dialog,
						"Operation failed with exception.", e.getMessage(),
						"Correct the error before running next operation.", null);
			} 
		}finally{
			// The undo runs even after a failure: first the old interface is re-added, then the
			// temporary new one is removed. Each flag is cleared only on success, so the collected
			// messages describe exactly what could not be reversed.
			StringBuffer sb = new StringBuffer();
			if(deleteTempInterface) {
				controller.debug("add back old IP interface");
				out.showOperation("Add back temporarily deleteed old IP interface :"+dialog.getSelectedIPInterface().getIpAddress());
				ArrayList newList = new ArrayList(1);
				newList.add(dialog.getSelectedIPInterface());  
				try{
					// The re-added interface is marked 1 for the save and then marked 0 again
					// afterwards.
					controller.markDomainObjects(newList, 1);
					controller.saveInterfacesToSwitch(controller.getSelectedGigEPort(), newList);
					controller.markDomainObjects(newList, 0);
					out.showResult("Successful");
					deleteTempInterface = false;
				} catch(Exception e) {
					controller.debug("Temp add IP interface failed", e);
					sb.append(e.getMessage());
					out.showErrorResult("Failed");
				}
			}
			if(addTempInterface) {
				controller.debug("remove the new added IP interface");
				out.showOperation("Delete temporarily added new IP interface :"+interf.getIpAddress());
				ArrayList newList = new ArrayList(1);
				newList.add(interf);  
				try{
					controller.markDomainObjects(newList, 3);
					controller.saveInterfacesToSwitch(controller.getSelectedGigEPort(), newList);
					out.showResult("Successful");
					addTempInterface = false;
				} catch(Exception e) {
					controller.debug("Temp add IP interface failed", e);
					sb.append("\n").append(e.getMessage());
					out.showErrorResult("Failed");
				}
			}
			// An exception thrown from finally replaces any exception or return value from the
			// try, so an unreversed change always overrides the verification outcome.
			if(deleteTempInterface|| addTempInterface) {
				throw new FCIPException(vdialog,
						"Cannot reverse temorary changes",
						sb.toString(),
						"You need to manually change them back.", null);
			}
		}
		// Example: a good ping followed by an IP Perf average PMTU of 1500 returns Integer 1500; a
		// failed ping returns Boolean false.
		if(pmtu != Integer.MAX_VALUE) {
			return new Integer(pmtu);
		}else {
			return new Boolean(succ);
		}
	}

	// Check failures and interruptions are handed back as the result, not thrown.
	public Object verifyFCIPTunnel(FCIPTunnelCfgDialog dialog) throws FCIPException {
		// Follows the same flow as verifyIPInterface, for tunnels: an optional duplicate check and
		// temporary swap, a status check, a ping between the tunnel ends and then IP Perf, tagging
		// dialog fields along the way. It returns the available bandwidth as a Long when IP Perf
		// measured a positive PMTU, otherwise the Boolean succ, or the FCIPException describing an
		// interruption or a failed check.
		boolean succ = true;
		boolean addTempTunnel = false;
		boolean deleteTempTunnel = false;
		OutputArea out = dialog.getOutputArea();
		BaseFCIPDialog.Option option = dialog.getOption();
		// MAX_VALUE sentinels. bandwidth selects the return type, while pmtu is only used for
		// tagging here.
		long bandwidth = Long.MAX_VALUE;
		int pmtu = Integer.MAX_VALUE;

		FCIPTunnel tunnel = dialog.getFCIPTunnel();
		IpAddress localIP = tunnel.getLocalIpAddress();		
		IpAddress remoteIP = tunnel.getRemoteIpAddress();
		// The tunnel index is part of the duplicate check, together with both addresses.
		int tunnelId = tunnel.getTunnelIndex();
		try{
			// The duplicate check and the temporary swap run only when not in Verify mode and the
			// local or remote address differs from the selected tunnel, or no tunnel is selected.
			if(option != BaseFCIPDialog.Option.Verify && 
					(dialog.getSelectedFCIPTunnel() == null || !localIP.equals(dialog.getSelectedFCIPTunnel().getLocalIpAddress())
							||  !remoteIP.equals(dialog.getSelectedFCIPTunnel().getRemoteIpAddress()))) {
				if(!isRunning("-Tunnel Duplication-")) {
					throw new InterruptedException("Operation is stopped.");
				}			
				controller.debug("Validate duplication of FCIP tunnel");
				out.showOperation("Validate duplication of FCIP tunnel "+tunnelId
						+" (local and remote IP): "+localIP+", "+remoteIP);
				boolean dup;
				// With a wizard present, the tunnel is checked against the wizard step; otherwise
				// it is checked against the port.
				if(controller.getWizard()!=null){
					dup = controller.isDupOfFCIPTunnelToStep(localIP,remoteIP,tunnelId);
				}else{
					dup = controller.isDupOfFCIPTunnelOfPort(localIP,remoteIP,tunnelId);
				}
				if(dup) {
					out.showErrorResult("Duplicated");
					dialog.tagLocalIP(true, "Duplicated", 
							"Local Remote is duplicated");
					dialog.tagRemoteIP(true, "Duplicated", 
							"Remote IP is duplicated");
					// Thrown before any change, and the outer catch returns it instead of throwing
					// it.
					throw new FCIPException(
							"Tunnel IP interfaces are duplicated");
				}
				out.showErrorResult("None");
				// An existing selected tunnel is removed first and must be restored by finally.
				// The flag is set only after the save succeeds.
				if(dialog.getSelectedFCIPTunnel() != null) {
					if(!isRunning("-Temp Delete-")) {
						throw new InterruptedException("Operation is stopped.");
					}			
					controller.debug("try to delete old FCIP tunnel");
					out.showOperation("Temporarily delete the old FCIP tunnel :"+tunnel.getTunnelIndex());
					ArrayList newList = new ArrayList(1);
					newList.add(dialog.getSelectedFCIPTunnel());  
					try{
						controller.markDomainObjects(newList, 3);
						controller.saveFCIPTunnelsToSwitch(controller.getSelectedGigEPort(), newList);
						out.showResult("Successful");
						deleteTempTunnel = true;
					} catch(Exception e) {
						controller.debug("Temp delete FCIP tunnel failed", e);
						dialog.tagLocalIP(true, "Attempt to Set Failed", 
								"Temporarily delete old tunnel failed.\n"+e.getMessage());
						out.showErrorResult("Failed");
						throw new FCIPException(dialog, 
								"Verification cannot complete.", 
								"Temporarily delete FCIP tunnel failed.\n"+e.getMessage(),
								"Check the FCIP tunnel configuration.", null);
					}

				}
				// Add mode, or a removed old tunnel, requires adding the edited tunnel
				// temporarily.
				if(dialog.getOption()==BaseFCIPDialog.Option.Add 
						|| deleteTempTunnel) {
					if(!isRunning("-Temp Add Tunnel-")) {
						throw new InterruptedException("Operation is stopped.");
					}			
					controller.debug("try to add new FCIP tunnel");
					out.showOperation("Temporarily add new FCIP tunnel :"+tunnelId);
					ArrayList newList = new ArrayList(1);
					newList.add(tunnel);  
					try{
						controller.markDomainObjects(newList, 1);
						controller.saveFCIPTunnelsToSwitch(controller.getSelectedGigEPort(), newList);
						out.showResult("Successful");
						addTempTunnel = true;
					} catch(Exception e) {
						controller.debug("Temp add new FCIP tunnel failed", e);
						dialog.tagTunnelID(true, "Try to add Failed", 
								"Temporarily adding new FCIP tunnel is failed.\n"+e.getMessage());
						out.showErrorResult("Failed");
						throw new FCIPException(dialog, 
								"Verification cannot complete.", 
								"Temporarily adding FCIP tunnel is failed.\n"+e.getMessage(),
								"Check the FCIP tunnel configuration.", null);
					}
				}
			}

			if(!isRunning("-Validate Tunnel-")) {
				throw new InterruptedException("Operation is stopped.");
			}			
			out.showOperation("Validate FCIP tunnel status:");
			tunnel.setObjectState(0);
			tunnel.updateFrom(tunnel);
			out.showResult(tunnel.getStatusDescription());

			// Tunnel errors are shown and tagged but neither stop the verification nor change
			// succ.
			if(tunnel.hasError()) {
				out.showResult("Tunnel has errors.");
				out.showResult(""+tunnel.getAllErrors());
				dialog.tagTunnelID(true, "Tunnel has errors", 
						"Tunnel has errors.\n"+tunnel.getSelfError());
			}

			// For an inactive or failed tunnel, the output reports this as offline, and a disabled
			// FCIP port is checked as a possible cause.
			if(tunnel.getStatus()==FCIPTunnel.TUNNEL_STATUS_INACTIVE 
					||tunnel.getStatus()==FCIPTunnel.TUNNEL_STATUS_FAILED) {

				out.showOperation("Check reason of tunnel offline:");

				if(!isRunning("-Validate Virtual FC Port status-")) {
					throw new InterruptedException("Operation is stopped.");
				}			
				if(!tunnel.getFCIPPort().isPortEnabled()) {
					out.showResult("FCIP Port is disabled");
					dialog.tagLocalIP(false, "Port Disable", 
							"FCIP Port is disabled");
				}
			}

			try{
				if(!isRunning("-IP Ping-")) {
					throw new InterruptedException("Operation is stopped.");
				}			
				// showDetails false prints only the summary. A failed ping throws, so IP Perf
				// never runs for an unreachable remote end.
				if(!doIPPing(controller.getSelectedGigEPort(), localIP, remoteIP, out, false)) {
					out.showMessage("IPPing tunnel two ends failed.");
					throw new FCIPException("Remote end is not reachable.");
				}
				out.showMessage("IPPing tunnel two ends successful");
			} catch(FCIPException e) {
				succ = false;
				dialog.tagRemoteIP(false, "IPPing Failed", 
						e.getDescription()==null? e.getMessage(): e.getDescription());
				throw e;
			}
			try{
				if(!isRunning("-IP Perf-")) {
					throw new InterruptedException("Operation is stopped.");
				}			
				IPPerfResult avgIpperfResult = doIPPerf(controller.getSelectedGigEPort(), localIP, remoteIP, true, out);

				// The MTU check allows a margin. With a PMTU of 1500, a port interface MTU of 1600
				// is an error, 1480 gets a suggestion, and 1495 gets no tag.
				if(avgIpperfResult != null && avgIpperfResult.getPmtu()>0) {
					pmtu = avgIpperfResult.getPmtu();
					out.showResult("PMTU is "+pmtu);
					// The MTU comes from the port's IP interface that matches the tunnel's local
					// address.
					int ppmtu = controller.getIPInterfaceOfPort(controller.getSelectedGigEPort(), localIP).getMtuSize();
					if(ppmtu > pmtu) {
						dialog.tagLocalIP(true, "Allowed MTU"+pmtu, 
								"Interface's MTU ("+ppmtu+") is greater than allowed MTU ("+pmtu
								+")for FCIP tunnels.\n Tunnels cannot be online");
					}else if(ppmtu < pmtu - 10) {
						dialog.tagLocalIP(false, "Suggested MTU"+pmtu, 
								"Interface's MTU ("+ppmtu+") is less than suggested MTU ("+pmtu
								+")for FCIP tunnels.\n You can set suggested MTU for better performance.");
					}

					// The bandwidth is the average doIPPerf computed after dividing each sample by
					// 1000, and it is compared directly with the tunnel's communication rate. A
					// rate of zero or less skips the check. With a bandwidth of 100000, a rate of
					// 120000 is an error and 99995 gets no tag.
					bandwidth  = avgIpperfResult.getAvailableBandwidth();
					out.showResult("Available Bandwidth is "+bandwidth);
					long rate = tunnel.getCommunicationRate();
					if(rate>0) {
						if(rate > bandwidth ) {
							dialog.tagCommittedRate(true, "Allowed Rate"+bandwidth, 
									"Committed rate "+rate+" is greater than allowed rate "+bandwidth				
									+" for FCIP tunnel.\n Tunnels cannot be online");
						}else if(rate < bandwidth - 10) {
							dialog.tagCommittedRate(false, "Suggested Rate"+bandwidth, 
									"Committed rate is less than suggested rate for FCIP tunnel.\n You can set suggested bandwidth for better performance.");
						}
					}
				}else {
					out.showMessage("Failed");
				}
			}catch(FCIPException e) {
				controller.debug("IPPerf failed", e);
				dialog.tagLocalIP(false, "IPPerf Failed", 
						e.getDescription());
				succ = false;
				throw e;
			}
			out.showMessage("Finished verification");
		} catch(InterruptedException e) {
			// Interruptions and failed checks are returned as objects, so callers must test the
			// result type. The finally block still runs and can throw instead.
			out.showErrorResult("Operation is interrupted");
			return new FCIPException(vdialog,
					"Operation is interrupted",
					"The process is no more running.",
					"You can re-run it.", null);
		}catch(FCIPException e) {
			return e;
		}catch(Exception e) {
			// Unlike interruptions and FCIPExceptions, other exceptions are thrown, not returned.
			throw new FCIPException(vdialog,
					"Operation failed with exception.", e.getMessage(),
					"Correct the error before running next operation.", null);
		}finally{
			// Uses the same undo order as the interface case: re-add the old tunnel, then remove
			// the temporary one. An unreversed change throws and overrides the returned value.
			StringBuffer sb = new StringBuffer();
			if(deleteTempTunnel) {
				controller.debug("Add back temporarily deleted old FCIP tunnel");
				out.showOperation("Add back temporarily deleted old FCIP tunnel :"+tunnel);
				ArrayList newList = new ArrayList(1);
				newList.add(dialog.getSelectedFCIPTunnel());  
				try{
					controller.markDomainObjects(newList, 1);
					controller.saveFCIPTunnelsToSwitch(controller.getSelectedGigEPort(), newList);
					controller.markDomainObjects(newList, 0);
					out.showResult("Successful");
					deleteTempTunnel = false;
				} catch(Exception e) {
					controller.debug("Add back temporarily deleted old FCIP tunnel", e);
					sb.append(e.getMessage());
					out.showErrorResult("Failed");
				}
			}
			if(addTempTunnel) {
				controller.debug("remove the new added FCIP tunnel");
				out.showOperation("Remove temporarily new added FCIP tunnel :"+tunnel);
				ArrayList newList = new ArrayList(1);
				newList.add(tunnel);  
				try{
					controller.markDomainObjects(newList, 3);
					controller.saveFCIPTunnelsToSwitch(controller.getSelectedGigEPort(), newList);
					out.showResult("Successful");
					addTempTunnel = false;
				} catch(Exception e) {
					controller.debug("Temp new added FCIP tunnel failed", e);
					sb.append("\n").append(e.getMessage());
					out.showErrorResult("Failed");
				}
			}
			if(deleteTempTunnel|| addTempTunnel) {
				throw new FCIPException(vdialog,
						"Cannot reverse temorary changes",
						sb.toString(),
						"You need to manually change them back.", null);
			}
		}
		// Example: a run where IP Perf yields PMTU 1500 and bandwidth 80000 returns Long 80000.
		// The Boolean is returned only when no positive PMTU was measured.
		if(bandwidth != Long.MAX_VALUE) {
			return new Long(bandwidth);
		}else {
			return new Boolean(succ);
		}
	}

	/**
	 * Pings destIP from localIP through the switch asynchronously, waits by polling and then
	 * prints the results. The first result is the summary, either an error or the packet
	 * statistics read from the IPPing object, and the rest are per-reply entries. It returns true
	 * only when the summary is not an error and fewer than 50 packets were lost, so a count of 49
	 * passes and 50 fails.
	 */
	protected boolean doIPPing(FCIPGigEPort port, IpAddress localIP, IpAddress destIP, final OutputArea outArea, boolean showDetails) throws FCIPException{
		try {
			controller.debug("IP Ping the IP interface");
			outArea.showOperation("Ping IP Interface "+controller.getPortString(port)+" -s "+localIP+" -d "+destIP);			
			IPPing ipping = new IPPing(port, localIP, destIP);

			SessionContext sc = SessionInfo.getSessionContext();
			// Each call builds a DAO for the current session and URL only to borrow its transport
			// for the ping DAO.
			DAO gdao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));      
			ObrorenTransport bt = gdao.getTransport();
			IPPingDao dao = new IPPingDao(sc, bt);
			AsyncDAOReceiver recv = dao.createAsyncReceiver(ipping);
			recv.addUpdateListener(new AsyncUpdateListener(){
				public void update() {}
				public void finish() {
					outArea.showMessage("IP Ping done");
				}
				public void hasError(Exception e) {
					controller.debug("Asyc IP Ping: ", e);
					outArea.showMessage("IP Ping caught exception:"+e.getMessage());
				}}
			);
			dao.getDataInProgress(ipping, recv);
			// Polls once a second for up to 90 seconds, appending a dot each round and stopping
			// early when the reply arrives or the run is stopped.
			for(int i=0; i<90; i++) {
				if(recv.isAccessDone() || !this.isRunning("-IP Ping output-")) break;
				outArea.appendMessage(".");
				Thread.sleep(1*1000);
			}
			outArea.showMessage("\n");         
			// On timeout or stop, the access is aborted, but whatever results arrived are still
			// read below.
			if(!recv.isAccessDone()) {
				outArea.showMessage("Interrupt IP Ping");
				dao.abortAccess();
			}

			List<IPPingResult> list = ipping.getResults();
			// An empty result becomes a plain exception, which the catch below wraps as an IP Ping
			// failure.
			if(list==null || list.size()==0){
				throw new Exception("No data from IP Ping");				
			}
			boolean hasReply = false;
			IPPingResult first = list.get(0);
			if(first.isError()) {
				outArea.showMessage(first.getErrorMsg());				
			}else{
				outArea.showMessage("Packets Sent: "+ipping.getSentPackets());
				outArea.showMessage("Packets Received: "+ipping.getReceivedPackets());
				outArea.showMessage("Packets Lost: "+ipping.getLostPackets());
				outArea.showMessage("Packets Lost Percentage: "+ipping.getLostPctPackets());
				outArea.showMessage("Average RTT: "+ipping.getAverageRTT());
				outArea.showMessage("Minimum RTT: "+ipping.getMinRTT());
				outArea.showMessage("Maximum RTT: "+ipping.getMaxRTT());
				hasReply = true;
			}
			// The summary entry is removed from the result list, so the detail loop sees only
			// reply entries.
			list.remove(0);
			StringBuffer sb = new StringBuffer();
			if(showDetails) {			
				for(IPPingResult re: list) {
					sb.setLength(0);
					if(re.isError()) {
						sb.append(re.getErrorMsg());				
					}else {
						sb.append("Reply from "+re.getReplyFrom());
						sb.append(" bytes="+re.getNumBytes());
						sb.append(" rtt="+re.getRtt());
						sb.append(" ttl="+re.getTtl());
					}
					outArea.showMessage(sb.toString());
				}
			}
			return hasReply && ipping.getLostPackets() < 50;
		}catch(InterruptedException e) {
			// Thread.sleep throws InterruptedException when the thread is interrupted; it is
			// reported the same way as a stop.
			outArea.showErrorResult("Operation is interrupted");
			throw new FCIPException(vdialog,
					"Operation is interrupted",
					"The process is no more running.",
					"You can re-run it.", null);
		}catch(FCIPException e) {
			throw e;
		} catch(Exception e) {
			throw new FCIPException(vdialog,
					"IP Ping Operation failed with exception.", e.getMessage(),
					"Correct the error before running next operation.", null);
		}
	}

	/**
	 * Traces the route from srcIP to destIP with at most 20 hops and a 5 second wait, polling once
	 * a second for up to Traceroute_Timeout rounds. Each hop is printed as its number followed by
	 * host and RTT pairs, and any hop carrying an error aborts with an exception. It returns true
	 * when the last hop's first host equals destIP.
	 */
	public boolean doIPTraceRoute(FCIPGigEPort port, IpAddress srcIP, IpAddress destIP, final OutputArea outArea) throws FCIPException {
		try {
			controller.debug("IP Traceroute the IP interface");
			outArea.showOperation("IP Traceroute "+controller.getPortString(port)+" -srcIP "+srcIP
					+" -destIP "+destIP+" -hop 20"+" -waittime 5s");
			outArea.showMessage("IP traceroute takes longer time.");
			IPTraceRoute iptrace = new IPTraceRoute(port, srcIP, destIP);
			iptrace.setMaxHops(20);
			iptrace.setWaitTime(5*1000);
			
			SessionContext sc = SessionInfo.getSessionContext();
			DAO gdao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));      
			ObrorenTransport bt = gdao.getTransport();
			IPTraceRouteDao dao = new IPTraceRouteDao(sc, bt);
			AsyncDAOReceiver recv = dao.createAsyncReceiver(iptrace);
			recv.addUpdateListener(new AsyncUpdateListener(){
				public void update() {}
				public void finish() {
					outArea.showMessage("IP Traceroute done");
				}
				public void hasError(Exception e) {
					controller.debug("Asyc IP Traceroute: ", e);
					outArea.showMessage("IP Traceroute caught exception:"+e.getMessage());
				}}
			);
			dao.getDataInProgress(iptrace, recv);
			// Uses the same polling pattern as doIPPing: it stops early on completion or stop, and
			// aborts the access afterwards if it is still pending.
			for(int i=0; i<Traceroute_Timeout; i++) {
				if(recv.isAccessDone() 
						|| !this.isRunning("-IP TraceRoute output-")) break;
				outArea.appendMessage(".");
				Thread.sleep(1*1000);
			}
			outArea.showMessage("\n");         
			if(!recv.isAccessDone()) {
				outArea.showMessage("Interrupt IP Traceroute");
				dao.abortAccess();
			}

			List<IPTraceRouteResult> list = iptrace.getResults();
			if(list==null || list.size()==0){
				throw new Exception("No data from IP Traceroute");				
			}

			outArea.showMessage("Hop Num, Hop1 Host, RTT, Hop2 Host, RTT, ...");
			StringBuffer sb = new StringBuffer();
			for(IPTraceRouteResult result: list) {
				sb.setLength(0);
				if(result.hasError()) {
					// An error on any hop stops the printing and surfaces as an IP Traceroute
					// failure.
					throw new Exception(result.getErrorMsg());
				}
				sb.append(result.getHopNumber());
				for(int i=0;i<result.getHostSize();i++){
					sb.append(", "+result.getHostIPAddress(i)+", "
							+result.getHostRTT(i));
				}
				outArea.showMessage(sb.toString());
			}
			
			// Example: if the last entry is hop 6 and its first host is destIP, the trace reached
			// the target; a hop number of 0 or less returns false.
			IPTraceRouteResult result = list.get(list.size()-1);
			if(result.hasError() || result.getHopNumber()<=0) {
				return false;
			}else {
				return destIP.equals(result.getHostIPAddress(0)); 
			}
		}catch(InterruptedException e) {
			outArea.showErrorResult("Operation is interrupted");
			throw new FCIPException(vdialog,
					"Operation is interrupted",
					"The process is no more running.",
					"You can re-run it.", null);
		} catch(FCIPException e) {
			throw e;
		} catch(Exception e) {
			throw new FCIPException(vdialog,
					"IP Traceroute Operation failed with exception.", e.getMessage(),
					"Correct the error before running next operation.", null);
		}
	}

	// isSend makes srcIP the sender (source) of the test towards destIP,
	// otherwise srcIP is set up as the receiver (sink)
	public IPPerfResult doIPPerf(FCIPGigEPort port, IpAddress srcIP, IpAddress destIP,
			boolean isSend, final OutputArea outArea) throws FCIPException {
		// Sender mode prints new samples each second and returns their average; receiver mode only
		// waits and returns null. Any IP Perf started here is cleared before the method ends.
		IPPerf ipperf = new IPPerf(port, -1, srcIP, destIP, isSend);		
		boolean runIPPerf = false;
		try {
			controller.debug("IP Perf the IP interface");
			// The sender runs 90 seconds and the receiver 180, but both are polled for at most
			// IPPerf_Timeout seconds.
			if(isSend) {
				ipperf.setDurationInSecond(90);
			}else {
				ipperf.setDurationInSecond(180);
			}
			outArea.showOperation("IPPerf "+controller.getPortString(port)+" -s "+srcIP+" -d "+destIP
					+(isSend? " -S(sender/source)":" -R (receiver/sink)")+" -t(in seconds)"+ipperf.getDurationInSecond());			
			if(isSend) {
				outArea.showMessage("Local interface is the IP Perf Sender(Source) ");
				outArea.showMessage("User needs to login to the remote end and set interface of the destination IP to be sink.");
				outArea.showMessage("Without setting Sink of IP Perf, there is no IP Perf data generated.");
				outArea.showMessage("IP Perf may take more than "+(IPPerf_Timeout/60)+" minutes.");
			}else {
				outArea.showMessage("Local interface is set as IP Perf Receiver(Sink)");
				outArea.showMessage("User may need to maunally clear IP Perf at this end before running next IP Perf.");
			}
			SessionContext sc = SessionInfo.getSessionContext();
			DAO gdao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));      
			ObrorenTransport bt = gdao.getTransport();
			IPPerfDao dao = new IPPerfDao(sc, bt);
			AsyncDAOReceiver recv = dao.createAsyncReceiver(ipperf);
			recv.addUpdateListener(new AsyncUpdateListener(){
				public void update() {}
				public void finish() {
					controller.debug("IP Perf done");
					outArea.showMessage("IP Perf done");
				}
				public void hasError(Exception e) {
					controller.debug("Asyc IPPerf: ", e);
					outArea.showMessage("IP Perf caught exception:"+e.getMessage());
				}}
			);
			// Set just before starting, so finally clears IP Perf only once it has been started.
			runIPPerf = true;
			dao.getDataInProgress(ipperf, recv);
			int cnt = 0;
			for(int i=0; i<IPPerf_Timeout; i++) {
				if(recv.isAccessDone() 
						|| !this.isRunning("-IP Perf output-")      ) break;
				if(!isSend) {
					outArea.appendMessage(".");
				}else if(isSend){
					// cnt is the index of the first sample not yet printed, so each round prints
					// only new samples.
					List<IPPerfResult> list = ipperf.getResults();
					if(list != null && list.size()>=1) {
						outArea.showMessage("\n");         
						for(int k=cnt;k<list.size();k++) {
							IPPerfResult result = list.get(k);
							if(result.hasError()) {
								outArea.showMessage("IP Perf caught exception:"+result.getErrorMsg());
							}else {
								outArea.showMessage("=========IP Perf Data ("+k+")=========");
								outArea.showMessage("Available Bandwidth(Kbps): "+(result.getAvailableBandwidth()/1000L));
								outArea.showMessage("Weighted Bandwidth(Kbps): "+(result.getWeightedBandwidth()/1000L));
								outArea.showMessage("Lost Packets: "+result.getLossPackets());
								outArea.showMessage("Delay: "+result.getDelay());
								outArea.showMessage("PMTU: "+result.getPmtu());
							}
						}
						cnt = list.size();
					}else {
						outArea.appendMessage(".");
					}
				}
				Thread.sleep(1*1000);
			}			
			// On timeout or stop, the access is aborted and cleared right away, and the flag is
			// dropped so finally does not clear a second time.
			if(!recv.isAccessDone()) {
				outArea.showMessage("Interrupt IP Perf");
				dao.abortAccess();
				clearIPPerf(port, srcIP, destIP, outArea);
				runIPPerf = false;
			}

			if(isSend) {
				List<IPPerfResult> list = ipperf.getResults();
				if(list==null || list.size()<1){
					throw new Exception("No data from IP Perf");
				}
				long sumBW = 0 ;
				long sumWBW = 0;
				long sumLostPck = 0;
				long sumDelay = 0;
				long sumPMTU = 0;
				cnt = 0;
				// Errored samples are skipped and not counted. Example: bandwidths of 1,000,000,
				// 2,000,000 and 3,000,000 add up to 1000+2000+3000 = 6000, giving an average of
				// 2000.
				for(IPPerfResult result: list) {
					if(!result.hasError()) {
						cnt++;
						sumBW += (result.getAvailableBandwidth()/1000);
						sumWBW += (result.getWeightedBandwidth()/1000);
						sumLostPck += result.getLossPackets();
						sumDelay += result.getDelay();
						sumPMTU += result.getPmtu();
					}
				}
				if(cnt>0) {
					// The cast applies to each sum before the division, so each long sum is
					// narrowed to int first.
					IPPerfResult avgResult = new IPPerfResult((int)sumBW/cnt, (int)sumWBW/cnt,
							(int)sumLostPck/cnt, (int)sumDelay/cnt, (int)sumPMTU/cnt);					
					outArea.showMessage("===========IP Perf Average Data =========");
					outArea.showMessage("Available Bandwidth(Kbps): "+avgResult.getAvailableBandwidth());
					outArea.showMessage("Weighted Bandwidth(Kbps): "+avgResult.getWeightedBandwidth());
					outArea.showMessage("Lost Packets: "+avgResult.getLossPackets());
					outArea.showMessage("Delay: "+avgResult.getDelay());
					outArea.showMessage("PMTU: "+avgResult.getPmtu());
					return avgResult;
				}else {
					throw new Exception("No data from IP Perf");
				}

			}else {
				// Receiver results are only logged, and the caller gets null.
				List<IPPerfResult> list = ipperf.getResults();
				controller.debug("Receiver get result:"+list);
				outArea.showMessage("Receiver side is stopped");			
			}
			return null;

		}catch(InterruptedException e) {
			outArea.showErrorResult("Operation is interrupted");
			throw new FCIPException(vdialog,
					"Operation is interrupted",
					"The process is no more running.",
					"You can re-run it.", null);
		} catch(FCIPException e) {
			throw e;
		} catch(Exception e) {
			// Any non-FCIP exception, including the no-data cases above, is logged and wrapped as
			// an IP Perf failure.
			controller.debug("Caught Exception", e);
			throw new FCIPException(vdialog,
					"IP Perf Operation failed with exception.", e.getMessage(),
					"Correct the error before running next operation.", null);
		}
		finally{
			// Runs after success or failure of a started IP Perf. An exception from this clear
			// replaces whatever the method was returning or throwing.
			if(runIPPerf) {
				clearIPPerf(port, srcIP, destIP, outArea);
			}
		}
	}

	/**
	 * Starts IP Perf with srcIP as the receiver. doIPPerf returns null in this mode and clears IP
	 * Perf once polling ends.
	 */
	public void sinkIPPerf(FCIPGigEPort port, IpAddress srcIP, IpAddress destIP, final OutputArea outArea) throws FCIPException {
		controller.debug("Sink IP Perf");
		outArea.showOperation("Sink IP Perf at "+controller.getPortString(port)+" interface of "+srcIP);
		doIPPerf(port, srcIP, destIP, false, outArea);
	}

	/**
	 * Sends one clear request as a sender-mode IPPerf with clear mode 2 through updateOperation,
	 * with no polling and no isRunning check, so it also runs after a stop. Any failure is shown
	 * in the output area and wrapped.
	 */
	public void clearIPPerf(FCIPGigEPort port, IpAddress srcIP, IpAddress destIP, final OutputArea outArea) throws FCIPException {
		try{
			controller.debug("Clear IP Perf");
			outArea.showOperation("Clear IP Perf at "+controller.getPortString(port));
			IPPerf ipperf = new IPPerf(port, -1, srcIP, destIP, true);		
			ipperf.setClearMode(2);
			SessionContext sc = SessionInfo.getSessionContext();
			DAO gdao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));      
			ObrorenTransport bt = gdao.getTransport();
			IPPerfDao dao = new IPPerfDao(sc, bt);
			dao.updateOperation(ipperf);
		}catch(Exception e) {
			outArea.showErrorResult("Failed "+e.getMessage());
			throw new FCIPException(vdialog,
					"Clearing IP Perf Operation failed with exception.",
					e.getMessage(),
					"Correct the error before running next operation.", null);				
		}
	}	

}
