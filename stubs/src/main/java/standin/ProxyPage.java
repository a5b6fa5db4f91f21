/*
 * Part of the stand-in switch in stubs/ (it stands in for a Fibre Channel switch's web
 * interface): Proxy_Redirect.html?HOST_IP=ip1,ip2&PAGE=page, through which the Switch Explorer
 * reads the pages of the fabric's switches from the launch switch. It answers a
 * "--BEGIN PAGE <ip> <page>" block per address: header lines, a blank line, the page, "--END
 * PAGE". The stand-in is the only switch it reaches; any other address is answered as an
 * unreachable switch. SSL_HOST_IP and SSL_PAGE are the same for switches reached over https.
 */
package standin;

import java.util.Map;

public class ProxyPage {
    static void register(final SwitchStandIn standIn) {
        standIn.register("Proxy_Redirect.html", new SwitchStandIn.Page() {
            public String serve(Call c) throws Exception {
                Map<String, String> q = Call.parse(c.getRawQuery(), "&");
                StringBuilder sb = new StringBuilder();
                for (String prefix : new String[] { "", "SSL_" }) {
                    String hosts = q.get(prefix + "HOST_IP");
                    String page = q.get(prefix + "PAGE");
                    if (hosts == null || page == null) {
                        continue;
                    }
                    for (String ip : hosts.split(",")) {
                        String body = isThisSwitch(c.getState(), ip.trim()) ? standIn.servePage(page, c) : null;
                        if (body == null) {
                            body = "--BEGIN SWITCH INFORMATION\nProxyStatus=Unreachable\n--END SWITCH INFORMATION\n";
                        }
                        sb.append("--BEGIN PAGE ").append(ip.trim()).append(' ').append(page).append('\n');
                        sb.append("Content-Type: text/plain\n\n").append(body);
                        sb.append("--END PAGE\n");
                    }
                }
                return sb.toString();
            }
        });
    }

    static boolean isThisSwitch(SwitchState state, String ip) {
        return ip.equals(state.getSwitchInfo().get("swEtherIP")) || ip.equals("127.0.0.1") || ip.equalsIgnoreCase("localhost");
    }
}
