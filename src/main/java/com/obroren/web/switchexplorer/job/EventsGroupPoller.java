/*
 * Polls event pages for a group of switches and feeds the parsed rows into one shared fabric event
 * model. Each call to poll starts a thread in the given thread group; that thread locks the owning
 * FabricEventsPoller and runs pollOnce. pollOnce takes a snapshot of the switch list, waits for
 * the switches to initialize, and reads the fabric time from the proxy. Under the poller's
 * CHANGE_LOCK it then reads each switch's event page directly, or falls back to one batched
 * request through the proxy. EventDataCollection gets this object as its admin, and every row
 * operation here is passed on to fabricEventModel.
 */
package com.obroren.web.switchexplorer.job;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.eventview.EventDataCollection;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventModelAdmin;
import com.obroren.web.switchexplorer.gui.UserPreferences;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchexplorer.model.Pages;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.web.switchexplorer.model.SwitchEventModel;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

class EventsGroupPoller implements EventModelAdmin {

    private int pollerId  =  0;
    private EventModel fabricEventModel = null;
    private URL proxy = null;
    private String proxyip = null;
    /**
     * Holds the SwitchEventModel entries of this group; a poll iterates only over a copy of the
     * list, so switches added or removed during a poll take effect on the next one.
     */
    private ArrayList switchEventModels = new ArrayList();
    /**
     * Maps a connection IP to its LastEventNumber record, filled from the StopEvents property of
     * pages fetched through the proxy.
     */
    private HashMap lastEventIds = new HashMap();
    /**
     * Cycles 1,2,3,4,5,0 because pollOnce increments it before taking it modulo 6. Unreachable
     * switches are retried only when it equals 1, so on the first poll and then on every sixth.
     */
    private int pollSequence = 0;

    private FabricEventsPoller fabricEventsPoller = null;
    private EventExceptionModel eventExceptionModel;
    private ThreadGroup threadGroup = null;
    private SwitchModel launchSwitch = null;
    /**
     * Starts true and is cleared when a direct connection throws SecurityException; nothing in
     * this class sets it back, so later polls of this instance go through the proxy.
     */
    private boolean certificateAccepted = true;
    /**
     * Volatile because stopPoll sets it from another thread while the polling thread reads it
     * between switches.
     */
    private volatile boolean stop = false;
   
    /**
     * Shared by every switch in the group; connectDirectlyToSwitch overwrites it with each
     * switch's own HTTP or HTTPS port.
     */
    private int port;
  
    public EventsGroupPoller(int Id, ThreadGroup threadGroup,
                             EventModel eventModel,
                             FabricEventsPoller poller,
                             EventExceptionModel eventExceptionModel
                             ) {
        this.pollerId = Id;
        this.threadGroup = threadGroup;
        this.fabricEventModel = eventModel;
        this.fabricEventsPoller = poller;
        this.eventExceptionModel = eventExceptionModel;

        //Set default value.
        certificateAccepted = true;
        // Default HTTP port, used until setProxy or a direct connection replaces it.
        port = 80;

        Debug.log.println("GroupPoller # :" + pollerId );

    }

	public void setProxy(URL proxy) {
		this.proxy = proxy;
		// A null proxy leaves port and proxyip unchanged.
		if (this.proxy != null) {
			port = proxy.getPort();
			// URL.getPort returns -1 when the URL names no explicit port, so 80 stands in for it;
			// for example, a proxy URL written with ":8080" keeps port 8080.
			if (port == -1) {
				port = 80;
			}
		
		    // The resolved proxy IP later identifies the launch switch, whose events are read from
		    // the proxy's own page and not from the batched redirect.
		    proxyip = NetAdapter.getHostIP(proxy.getHost());
		}
		
	}

    public synchronized int size() {
        return switchEventModels.size();
    }

    public synchronized void addSwitchEventModel(SwitchEventModel switchEventModel) {
        switchEventModels.add(switchEventModel);
    }

    public synchronized void removeSwitchEventModel(SwitchEventModel switchEventModel) {
           for (int i = 0; i < switchEventModels.size(); i++){
               SwitchEventModel sem = (SwitchEventModel)switchEventModels.get(i);
               // Removes only the first entry equal to the argument; when nothing matches, the
               // list stays unchanged.
               if (sem.equals(switchEventModel)) {
                       switchEventModels.remove(sem);
                       break;
               }
           }
    }


    public synchronized void poll() {

        // Clears any earlier stopPoll so that the new poll runs.
        stop = false;

        Thread pollingThread = new Thread(threadGroup, new Runnable() {
            public void run() {
                try {
                    // Holding the FabricEventsPoller monitor makes polls from all groups that
                    // share that poller run one at a time.
                    synchronized (fabricEventsPoller) {
                        pollOnce();
                    }
                } catch (ModelPollerException mpe) {
                    // A ModelPollerException ends this thread after printing its message; the next
                    // poll call starts a new thread.
                    System.out.println(mpe.getMessage());
                }
            }
        }, "FabricEventsPoller.EventsGroupPoller_" + pollerId);
        pollingThread.start();
    }

     /**
      * Only stops the poll between switches: a switch read already in progress finishes, and the
      * final fabricEventsPoller.update is skipped.
      */
     public void stopPoll() {
         stop = true;
     }


    private synchronized void pollOnce() throws ModelPollerException {

        Date fabricTime = null;
        String time = null;
        // A shallow copy, so this poll neither sees nor disturbs concurrent add or remove calls.
        ArrayList switchEventModelsCopy = (ArrayList) switchEventModels.clone();

        pollSequence++;
        pollSequence %= 6;

        com.obroren.wtcommon.debug.Debug.print("Check switch initiation ...");
        boolean initDone = true;
        // Checks up to 10 times, sleeping one second after each failed check, so the wait can
        // reach about ten seconds; for example, if every switch is ready on the third check, two
        // sleeps happen.
        for (int i = 0; i < 10; i++) {
            initDone = true;
            for (int k = 0; k < switchEventModelsCopy.size(); k++) {
                SwitchModel sm = ((SwitchEventModel) switchEventModelsCopy.get(k)).getSwitchModel();
                if (!sm.isInitialized()) {
                    initDone = false;
                    break;
                }
            }
            if (!initDone) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    com.obroren.wtcommon.debug.Debug.print("Thread sleep interrupted");
                }
            } else {
                break;
            }
        }
        com.obroren.wtcommon.debug.Debug.print("Check switch initiation done");

        // After the wait runs out, only switches initialized by then stay in the copy; the rest
        // are logged and skipped for this poll but stay in the group.
        if (!initDone) {
            ArrayList holder = new ArrayList();
            for (int j = 0; j < switchEventModelsCopy.size(); j++) {
                SwitchEventModel sem = (SwitchEventModel) switchEventModelsCopy.get(j);
                SwitchModel sm = sem.getSwitchModel();
                if (sm.isInitialized()) {
                    holder.add(sem);
                } else {
                    com.obroren.wtcommon.debug.Debug.print("Remove uninitiated switch:" +
                            sem + " " + sem.getSwitchModel().getConnectionIP());
                }
            }
            switchEventModelsCopy.clear();
            for (int j = 0; j < holder.size(); j++) {
                switchEventModelsCopy.add(holder.get(j));
            }
            holder.clear();
            holder = null;
        }

        BufferedReader tr = null;
        try {
            URL pollUrl = new URL(proxy, "/DynamicData.html");
            InputStream pollStream = NetAdapter.getInputStream(pollUrl);
            tr = new BufferedReader( new InputStreamReader(pollStream) );
            // Scans lines until the first one containing swTime and takes the trimmed text after
            // its first '='; if no '=' exists, indexOf returns -1 and the whole line is used.
            String line = tr.readLine();
            while (line != null) {
                if (line.indexOf("swTime") < 0) {
                    line = tr.readLine();
                    continue;
                }

                time = line.substring(line.indexOf("=") + 1).trim();
                break;
            }
            if (time != null) {
                // Parsed with the default locale DateFormat; if no swTime line is found,
                // fabricTime stays null and the event collections receive null.
                fabricTime = DateFormat.getInstance().parse(time);
            }
            com.obroren.wtcommon.debug.Debug.print("fabric time==>" + fabricTime);
        } catch (DataUnavailableException due) {
            System.err.println(
                    "[" + new Date() + "] " +
                    "Unable to contact " + proxy.getHost());
        } catch (Exception ex) {
        } finally {
            try {
                if (tr != null) {
                    tr.close();
                }
            } catch (Exception ex) { }
        }

        synchronized (fabricEventsPoller.CHANGE_LOCK) {

            try {
                if (certificateAccepted) {
                    Iterator iter = switchEventModelsCopy.iterator();
                    while (iter.hasNext()) {
                        // The stop flag is checked before each switch so that stopPoll takes
                        // effect between switches.
                        if (!stop) {     
                            SwitchEventModel sme = (SwitchEventModel) iter.next();
                            connectDirectlyToSwitch(sme, fabricTime);
                            
                        } else {
                            break;
                        }
                    }
                }
            } catch (java.lang.SecurityException se) {
                certificateAccepted = false;
            }

            if (!certificateAccepted && !stop) {
                boolean isLicenseCheckEnabled = true;
                if (isLicenseCheckEnabled) {
                    connectThroughSwitchProxy(switchEventModelsCopy, fabricTime);
                }
            }

            if (!stop) {
                // Runs only when the poll was not stopped, after every switch in the snapshot has
                // been handled.
                fabricEventsPoller.update();
            }
        } /* synchronized (fabricEventsPoller.CHANGE_LOCK) */
    }

    public void connectDirectlyToSwitch(SwitchEventModel sme, Date fabricTime) throws java.lang.SecurityException {

        URL url = null;

          // Same retry rule as in getIPAddressesToPoll: an unreachable switch is tried again only
          // when pollSequence is 1.
          if (sme.isSwitchUnreachable() && pollSequence != 1) {
              return;
          }
          try {
              fabricEventsPoller.switchPolled(sme.getSwitchModel());

              if (eventExceptionModel != null) {
                  eventExceptionModel.clearEventException(sme.getSwitchModel());
              }

              String ip = sme.getConnectionIP();
              //add square brackets if it is an IPv6 address
              if (ip.contains(":")) {
                  ip = "[" + ip + "]";
              }              
              String eventQuery = fabricEventsPoller.getEventQuery();           
            
              boolean isURLFormed = false;    
              try {
                  // isHttpsEnabled throws when the switch lacks HTTPS and the user declined HTTP;
                  // the catch below records that message and skips the switch.
                  if(isHttpsEnabled(sme)) {
                      port = getHTTPSPort(sme);                    
                      url = new URL("https://"+ ip + ":" + port + "/" + eventQuery);                  
                      } else {
                      port = getHTTPPort(sme);
                      url = new URL("http://"+ ip + ":" + port + "/" + eventQuery);
                      }
                   isURLFormed = true;
              } catch (Exception e) {
                  eventExceptionModel.foundEventException(sme.getSwitchModel(), e.getMessage());
                  isURLFormed = false;
              }
                            
              // proceed to access only if URL was formed successfully.
               if (isURLFormed) {
                   InputStream urlis = null;
                   urlis = NetAdapter.getInputStream(url);
                   if (urlis == null) {
                          eventExceptionModel.foundEventException(sme.getSwitchModel(),
                                  "Failed to get information");
                      }

                      if (!stop) {
                           EventDataCollection edc = new EventDataCollection(
                                   this, urlis, null, sme.getSwitchName(),
                                   sme.getWWN(), fabricTime);
                           // Runs on the calling thread, so the stream is fully read before it is
                           // closed below.
                           edc.run();
                      }
                   if (urlis != null) {
                        urlis.close();
                   }
               }      
           } catch (MalformedURLException mfe) {
              if (!stop) {
                  eventExceptionModel.foundEventException(sme.getSwitchModel(), mfe.getMessage());
              }
          } catch (DataUnavailableException e) {
              // Marks the switch unreachable through a synthetic ProxyStatus page, so later polls
              // skip it except when pollSequence is 1.
              updateUnreachable(sme.getSwitchModel());
              eventExceptionModel.foundEventException(sme.getSwitchModel(), e.getMessage());              
          } catch (IOException ioe) {
              updateUnreachable(sme.getSwitchModel());
              eventExceptionModel.foundEventException(sme.getSwitchModel(), ioe.getMessage());              
          }
    }

     private void connectThroughSwitchProxy(ArrayList switchEventModelsCopy, Date fabricTime) {
         InputStream is = null;
         InputStreamReader isr = null;
         SwitchEventModel launchSwitchEM = null;
         StringBuffer IPAddresses = new StringBuffer();
         StringBuffer sslIPAddresses = new StringBuffer();

         Hashtable ips = new Hashtable();
         // Fills the two comma-separated lists with distinct reachable IPs, split by protocol; if
         // both stay empty there is nothing to request.
         getIPAddressesToPoll(switchEventModelsCopy, IPAddresses, sslIPAddresses, ips, pollSequence);

         if (IPAddresses.length() == 0 && sslIPAddresses.length() == 0) {
             return;
         }

         try {
              String eventQuery = fabricEventsPoller.getEventQuery();
              String pageRequest = null;
              if (IPAddresses.length() != 0) {
                  pageRequest = "HOST_IP=" + IPAddresses.toString() + "&PAGE=" + eventQuery;
              }

              if (sslIPAddresses.length() != 0) {
                  pageRequest = (pageRequest == null) ? "" : pageRequest + "&";
                  pageRequest += "SSL_HOST_IP=" + sslIPAddresses.toString() + "&SSL_PAGE=" + eventQuery;
              }
              com.obroren.wtcommon.debug.Debug.print("request page ==>" + pageRequest);

              if (pageRequest != null) {
                  URL url = new URL(proxy, "/Proxy_Redirect.html?" + pageRequest);

                  com.obroren.wtcommon.debug.Debug.print("Events page being polled : " + url);
                  is = NetAdapter.getInputStream(url);
                  if (is == null) {
                      return;
                  }
                  isr = new InputStreamReader(is);
                  // Pages splits the proxy response into one page per switch IP, which getPage
                  // looks up below.
                  Pages pages = new Pages(isr);
                  for (int i = 0; i < switchEventModelsCopy.size(); i++) {
                      SwitchEventModel sem = (SwitchEventModel) switchEventModelsCopy.get(i);

                      //use sem to get the ip address.
                      String ip = sem.getConnectionIP();
                      com.obroren.wtcommon.debug.Debug.print("enter parse page==>" + ip);

                      SwitchModel sm = ((SwitchEventModel) switchEventModelsCopy.get(i)).getSwitchModel();
                      if (eventExceptionModel != null) {
                              eventExceptionModel.clearEventException(sm);
                      }
                      try {
                          // The switch whose IP equals the proxy's resolved IP is only remembered
                          // here; its events are fetched from the proxy's own page after the loop.
                          if (ip.equalsIgnoreCase(proxyip)) {
                              launchSwitchEM = sem;
                          } else {
                              if (!sem.isSwitchUnreachable()) {
                                  StringBuffer page = pages.getPage(ip);
                                  StringBuffer reason = new StringBuffer();
                                  // A page carrying a ProxyStatus entry is reported as an event
                                  // exception with that status as the reason, not parsed as
                                  // events.
                                  if (!infoMissing(page, reason)) {
                                      // Two separate byte streams are built because
                                      // Properties.load reads its stream to the end, and
                                      // EventDataCollection needs the page again from the start.
                                      ByteArrayInputStream bais =  new ByteArrayInputStream(page.toString().getBytes());
                                      setLastEventInformation(ip, bais);

                                      is = new ByteArrayInputStream(page.toString().getBytes());
                                      EventDataCollection edc = new EventDataCollection(
                                              this, is, null, sem.getSwitchName(),
                                              sem.getWWN(), fabricTime
                                      );
                                      edc.run();
                                  } else {

                                      com.obroren.wtcommon.debug.Debug.print("event error page ==>" + page.toString());
                                      com.obroren.wtcommon.debug.Debug.print("event error reason ==> " + reason.toString());

                                      eventExceptionModel.foundEventException(sem.getSwitchModel(), reason.toString());
                                  }
                              }
                          }
                      } catch (Exception e) {
                          com.obroren.wtcommon.debug.Debug.print("error in parse page==>" + ip);
                          com.obroren.wtcommon.debug.Debug.printTrace(e);
                      }
                  }
              }

              // Reads the event query page served by the proxy host itself; its rows are
              // attributed to the launch switch when one was found above.
              URL url = new URL(proxy, "/" + eventQuery);
              is = NetAdapter.getInputStream(url);

              if (is == null) {
                  if (launchSwitchEM != null) {
                      eventExceptionModel.foundEventException(launchSwitchEM.getSwitchModel(),
                              "Failed to get information");
                  }
                  return;
              }

              if (launchSwitchEM != null) {
                   EventDataCollection edc = new EventDataCollection(
                           this, is, null, launchSwitchEM.getSwitchName(),
                           launchSwitchEM.getWWN(), fabricTime
                   );
                  edc.run();
              }

         } catch (MalformedURLException mfe) {
         } catch (DataUnavailableException due) {
         } finally {
             try {
                 if (isr != null) {
                     isr.close();
                 }
             } catch (IOException ioe) { }
             try {
                 if (is != null) {
                     is.close();
                 }
             } catch (IOException ioe) { }
         }
    }

    private void updateUnreachable(SwitchModel switchModel) {
        // Builds a page in the same BEGIN/END SWITCH INFORMATION block format that infoMissing
        // parses, with ProxyStatus=Unreachable.
        StringBuffer unreachablePage = new StringBuffer();
        unreachablePage.append("<html>\n");
        unreachablePage.append("<pre>\n\n");
        unreachablePage.append("--BEGIN SWITCH INFORMATION\n");
        unreachablePage.append("ProxyStatus=Unreachable\n");
        unreachablePage.append("--END SWITCH INFORMATION\n\n\n");
        unreachablePage.append("</pre>\n");
        unreachablePage.append("</html>\n");
        
        ByteArrayInputStream bais = new ByteArrayInputStream(unreachablePage.toString().getBytes());
        switchModel.update(bais);
    }

    private void getIPAddressesToPoll(ArrayList switchEventModelsCopy, StringBuffer IPAddresses, StringBuffer sslIPAddresses, Hashtable ips, int pollSequence) {
         for (int i = 0; i < switchEventModelsCopy.size(); i++) {
             SwitchEventModel sem = (SwitchEventModel) switchEventModelsCopy.get(i);
             String ip = sem.getConnectionIP();

             com.obroren.wtcommon.debug.Debug.print("ip==>" + ip + "," + sem.isSwitchUnreachable());

             // The parameter shadows the field, but pollOnce passes the field's current value.
             if (sem.isSwitchUnreachable() && pollSequence != 1) {
                 continue;
             }

             // The first switch seen with a given IP decides its list; later switches with the
             // same IP are not added again, so the proxy request names each IP only once.
             if (!ips.containsKey(ip)) {
                 //check https
                 try {                    
                   if(isHttpsEnabled(sem)) {
                            addIPAddress(i, sslIPAddresses, ips, ip);   
                    } else {
                            addIPAddress(i, IPAddresses, ips, ip);     
                     } 
                   
                 } catch (Exception e) {                                     
                     eventExceptionModel.foundEventException(sem.getSwitchModel(), e.getMessage());
                 }
             }
         }
         com.obroren.wtcommon.debug.Debug.print("http ips ==>" + IPAddresses);
         com.obroren.wtcommon.debug.Debug.print("https ips ==>" + sslIPAddresses);       
    }
    
    //get HTTPS port 
    private int getHTTPSPort(SwitchEventModel sme) {           
            // Ports are looked up by the switch WWN, not by its IP.
            return SecuritySetting.getInstance().getHTTPSPort(sme.getWWN());           
    }
    
    //get HTTP port
    private int getHTTPPort(SwitchEventModel sme) {               	
        return SecuritySetting.getInstance().getHTTPPort(sme.getWWN());          
    }
    
    //check to see if  https is enabled or not
    private boolean isHttpsEnabled(SwitchEventModel sme) throws Exception {      
        
        boolean isEnabled = false;
        String ip = sme.getConnectionIP();
        String wwn = sme.getWWN();
        
        // When the current protocol is HTTPS, a switch without HTTPS is polled over HTTP only if
        // the user allowed HTTP for its IP; otherwise this throws. When the current protocol is
        // not HTTPS, the result is simply whether the WWN has HTTPS enabled.
        if(SecuritySetting.getInstance().isCurrentProtocolHTTPS()) {
            if(SecuritySetting.getInstance().isHTTPSenabled(wwn)) {
                    isEnabled = true;                   }                  
                else {
                    if(UserPreferences.shouldContinueWithHTTP(ip)){
                      isEnabled = false;
                      // Clears an earlier exception, such as one thrown when HTTP was refused,
                      // once the user allows HTTP for this switch.
                      eventExceptionModel.clearEventException(sme.getSwitchModel());
                    } else {
                     throw new Exception("Switch does not support https and user prefers not to use http.");  
                    }                   
                }               
         } else {             
             if(SecuritySetting.getInstance().isHTTPSenabled(wwn)) {
                 isEnabled = true;                   
             } else {                
                    isEnabled = false;
             }               
          }
        
        return isEnabled;
    }
    
    private void addIPAddress(int i, StringBuffer IPAddresses, Hashtable ips, String ip) {
           //separate from the previous entries with a comma.
           if (IPAddresses.length() != 0) {
               IPAddresses.append(",");
           }
           IPAddresses.append(ip);
           // The key records the IP as already listed, which is the check getIPAddressesToPoll
           // relies on.
           ips.put(ip, ip);
    }
    
    private boolean infoMissing(StringBuffer page, StringBuffer reason) {
        boolean infoMissing = false;
        try {

            // A switch with no page in the proxy response counts as missing information, with an
            // empty reason.
            if (page == null) {
                return true;
            }

            String startStr = "--BEGIN SWITCH INFORMATION";
            String endStr =   "--END SWITCH INFORMATION";
            String pageStr = page.toString();
            int start = pageStr.indexOf(startStr);
            int end = pageStr.indexOf(endStr);

            String content = "";
            // Only the text between the two markers is loaded as properties; a page lacking either
            // marker, or one with no ProxyStatus key, counts as complete. For example, the page
            // from updateUnreachable yields true with reason Unreachable.
            if (start != -1 && end != -1) {
                 content = pageStr.substring(start+startStr.length(), end);
                 Properties prop = new Properties();
                 ByteArrayInputStream bais =  new ByteArrayInputStream(content.getBytes());
                 prop.load(bais);

                 String proxyStatus = prop.getProperty("ProxyStatus");
                 if (proxyStatus != null) {
                    reason.append(proxyStatus);
                    infoMissing = true;
                    return infoMissing;
                }
            }
        } catch (IOException e) {
           e.printStackTrace();
           // A failed property load also counts as missing information, with an empty reason.
           infoMissing = true;
        }
        return infoMissing;
    }

    public long getLastEventNumber(String ip) {
        // Returns 0 for an unknown IP, and also when the stored value cannot be converted through
        // Integer, for example one that is empty, not numeric or beyond int range.
        if (lastEventIds.containsKey(ip)) {
            LastEventNumber len = (LastEventNumber) lastEventIds.get(ip);
            try {
                    return new Integer(len.getLastEventNumber()).longValue();
            } catch (NumberFormatException nfex) {

            }
        }
        return 0;
    }

    public void setLastEventInformation(String ip, InputStream is) {
        long lastEventNumber = 0L;
        Properties prop = new Properties();

        try {
            // Reads the page as key=value properties; if loading fails, the stored information
            // stays unchanged.
            prop.load(is);
        } catch (Exception ex) {
           System.out.println("Exception caught in loading property from url");
           return;
        }

        String stopEvent = prop.getProperty("StopEvents");

        // An existing record is updated only when the page has StopEvents; a new IP gets a record
        // even without it, so that later lookups find the IP.
        if (lastEventIds.containsKey(ip)) {
            Debug.log.println(ip +" found in lastEventIds");
            LastEventNumber len = (LastEventNumber) lastEventIds.get(ip);
            if (stopEvent != null) {
                len.setLastEventNumber(stopEvent);
            }
        } else {
            Debug.log.println(ip + " not found in lastEventIds");
            LastEventNumber len = new LastEventNumber();
            len.setIP(ip);
            if (stopEvent != null) {
                len.setLastEventNumber(stopEvent);
            }
            lastEventIds.put(ip, len);
        }
    }


    /**
     * The poller passes itself to each EventDataCollection; this and the following synchronized
     * methods send row changes to the shared fabric event model one at a time.
     */
    public synchronized void addRow(ArrayList row) {
        fabricEventModel.addRow(row);
    }


    public synchronized void clear() {
        fabricEventModel.clear();
    }


    public synchronized boolean remove (Object column, Object value) {
        return fabricEventModel.remove(column, value);
    }

    public synchronized boolean replace (Object column, Object value, ArrayList rows) {
        return fabricEventModel.replace(column, value, rows);
    }

  }
