/*
 * Part of the stand-in switch in stubs/ (it stands in for a Fibre Channel switch's web
 * interface): login and session pages - Authenticate.html, session.html, changePassword.html,
 * securityBanner.html, isalive.html and UIProperties.html. Users are the Obroren_Account
 * instances of the CAL store (Name, Role, Status, Locked, PromptChange, visibleADList, "Home AD";
 * the password is kept in _password); Admin Domains are the Obroren_AD instances (id, name).
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.CalStore.Instance;

public class LoginPages {
    /**
     * Pages a request without a session may post to: they check a password themselves.
     */
    static final Set<String> OPEN_PAGES = new HashSet<String>(Arrays.asList("changePassword.html"));

    static final String ACCOUNT = "Obroren_Account";
    static final String AD = "Obroren_AD";

    // the errorCode values of an AUTHENTICATE block (the program's SecureSANConstants.ERR_MSGS)
    static final int OK = 0;
    static final int AD_NOT_ALLOWED = 1;
    static final int BAD_LOGIN = 6;
    static final int DISABLED = 7;
    static final int AD_UNDEFINED = 11;
    static final int NO_USER = 13;
    static final int NO_PASSWORD = 14;
    static final int LOCKED = 16;
    static final int MUST_CHANGE = 17;

    private final SwitchStandIn standIn;

    LoginPages(SwitchStandIn standIn) {
        this.standIn = standIn;
    }

    static void register(final SwitchStandIn standIn) {
        final LoginPages p = new LoginPages(standIn);
        standIn.register("Authenticate.html", new SwitchStandIn.Page() {
            public String serve(Call c) throws Exception {
                return p.authenticate(c);
            }
        });
        standIn.register("session.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                return c.isPost() ? p.applySession(c) : p.sessionInfo(c);
            }
        });
        standIn.register("changePassword.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                return p.changePassword(c);
            }
        });
        standIn.register("securityBanner.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                Block banner = new Block("SECURITY BANNER");
                String text = c.getState().getOrAdd("BANNER").get("text", "");
                banner.add("banner", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
                return banner.toString();
            }
        });
        standIn.register("isalive.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                return "alive\n";
            }
        });
        standIn.register("UIProperties.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                StringBuilder sb = new StringBuilder("--BEGIN GET_RESPONSE\nErrorCode=0\nErrorMessage=OK\n--END GET_RESPONSE\n");
                for (String[] line : c.getState().getOrAdd("UIPROPERTIES").lines()) {
                    sb.append(line[0]).append('=').append(line[1]).append('\n');
                }
                return sb.toString();
            }
        });
    }

    /**
     * Checks "Authorization: Custom_Basic base64(user:password)" and the Admin Domain asked in
     * the AdId or adName header; a session token answers a valid login.
     */
    String authenticate(Call c) {
        Block answer = new Block("AUTHENTICATE");
        String user = "";
        String password = "";
        String header = c.getHeader("Authorization");
        if (header != null && header.startsWith(SwitchStandIn.AUTH_SCHEME)) {
            try {
                String pair = new String(Base64.getDecoder().decode(header.substring(SwitchStandIn.AUTH_SCHEME.length()).trim()),
                        StandardCharsets.UTF_8);
                int colon = pair.indexOf(':');
                user = colon < 0 ? pair : pair.substring(0, colon);
                password = colon < 0 ? "" : pair.substring(colon + 1);
            } catch (IllegalArgumentException e) {
                user = "";
            }
        }
        Instance account = c.getState().getCal().find(ACCOUNT, "Name", user);
        int code;
        Map<Integer, String> ads = null;
        int adId = -1;
        if (user.length() == 0) {
            code = NO_USER;
        } else if (password.length() == 0) {
            code = NO_PASSWORD;
        } else if (account == null || !password.equals(account.get("_password"))) {
            code = BAD_LOGIN;
        } else if ("1".equals(account.get("Locked"))) {
            code = LOCKED;
        } else if ("0".equals(account.get("Status"))) {
            code = DISABLED;
        } else if ("1".equals(account.get("PromptChange"))) {
            code = MUST_CHANGE;
        } else {
            ads = allowedADs(c.getState(), account);
            String askedId = c.getHeader("AdId");
            String askedName = c.getHeader("adName");
            if (askedName != null && askedName.length() > 0) {
                adId = idOf(definedADs(c.getState()), askedName);
            } else if (askedId != null && askedId.trim().length() > 0 && !askedId.trim().startsWith("-")) {
                adId = Integer.parseInt(askedId.trim());
                if (!definedADs(c.getState()).containsKey(Integer.valueOf(adId))) {
                    adId = -2;
                }
            } else {
                adId = idOf(definedADs(c.getState()), account.get("Home AD"));
                if (adId < 0) {
                    adId = ads.isEmpty() ? 0 : ads.keySet().iterator().next().intValue();
                }
            }
            code = adId < 0 ? AD_UNDEFINED : !ads.containsKey(Integer.valueOf(adId)) ? AD_NOT_ALLOWED : OK;
        }
        answer.add("authenticated", code == OK ? "yes" : "no");
        answer.add("errorCode", String.valueOf(code));
        if (code == OK) {
            Session s = standIn.newSession(user, adId, ads.get(Integer.valueOf(adId)));
            answer.add("token", s.getToken());
        }
        return answer.toString();
    }

    /**
     * session.html?action=query or ?action=renew: the SESSION block (using the session renews
     * it); adList holds the user's Admin Domains, definedADList those the switch defines, each as
     * "name,id;name,id;...".
     */
    String sessionInfo(Call c) {
        Block b = new Block("SESSION");
        Session s = c.getSession();
        Instance account = s == null ? null : c.getState().getCal().find(ACCOUNT, "Name", s.getUser());
        b.add("valid", account != null ? "true" : "false");
        if (account != null) {
            b.add("user", s.getUser());
            b.add("role", account.get("Role") == null ? "user" : account.get("Role"));
            b.add("adName", s.getAdName());
            b.add("adId", String.valueOf(s.getAdId()));
            b.add("adList", adList(allowedADs(c.getState(), account)));
            b.add("definedADList", adList(definedADs(c.getState())));
            b.add("version", c.getState().getSwitchInfo().get("swFWVersion", ""));
            b.add("sessionId", String.valueOf(s.getNumber()));
        }
        return b.toString();
    }

    private static String adList(Map<Integer, String> ads) {
        StringBuilder list = new StringBuilder();
        for (Map.Entry<Integer, String> e : ads.entrySet()) {
            list.append(list.length() == 0 ? "" : ";").append(e.getValue()).append(',').append(e.getKey());
        }
        return list.toString();
    }

    /**
     * POST Session=--BEGIN SESSION action=apply adName=X: moves the session to that Admin Domain,
     * or to the user's home domain when X is empty; an AD the user may not use is refused with
     * adId -1.
     */
    String applySession(Call c) {
        Block req = firstBlock(c.param("Session", ""));
        Session s = c.getSession();
        Instance account = c.getState().getCal().find(ACCOUNT, "Name", s.getUser());
        String name = req == null ? null : req.get("adName");
        if (account != null && name != null && name.trim().length() == 0) {
            name = account.get("Home AD");
        }
        int id = idOf(definedADs(c.getState()), name);
        Block answer = new Block("POST_RESPONSE");
        if (account == null || id < 0 || !allowedADs(c.getState(), account).containsKey(Integer.valueOf(id))) {
            answer.add("ErrorCode", "-1");
            answer.add("ErrorMessage", "The Admin Domain " + name + " is not valid for this user");
            answer.add("adId", "-1");
        } else {
            s.setAd(id, definedADs(c.getState()).get(Integer.valueOf(id)));
            answer.add("ErrorCode", "0");
            answer.add("ErrorMessage", "");
            answer.add("adId", String.valueOf(id));
        }
        return answer.toString();
    }

    /**
     * POST UserAdmin=--BEGIN ACCOUNT action=changeExpiredPwd name encrypted passwd newPasswd:
     * the passwords are Base64, encrypted=1 of ":password".
     */
    String changePassword(Call c) {
        Block req = firstBlock(c.param("UserAdmin", ""));
        Instance account = req == null ? null : c.getState().getCal().find(ACCOUNT, "Name", req.get("name"));
        String message;
        if (req == null || !"changeExpiredPwd".equals(req.get("action"))) {
            message = "Unknown account action";
        } else if (account == null || !password(req, "passwd").equals(account.get("_password"))) {
            message = "The user name or the current password is not valid";
        } else if (password(req, "newPasswd").length() == 0) {
            message = "The new password is empty";
        } else if (password(req, "newPasswd").equals(account.get("_password"))) {
            message = "The new password must differ from the current one";
        } else {
            account.set("_password", password(req, "newPasswd"));
            account.set("PromptChange", "0");
            message = null;
        }
        return Call.postResponse(message);
    }

    private static String password(Block req, String key) {
        try {
            String s = new String(Base64.getDecoder().decode(req.get(key, "").trim()), StandardCharsets.UTF_8);
            return "1".equals(req.get("encrypted")) && s.indexOf(':') >= 0 ? s.substring(s.indexOf(':') + 1) : s;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    static Block firstBlock(String text) {
        List<Block> blocks = Block.parse(text);
        return blocks.isEmpty() ? null : blocks.get(0);
    }

    /**
     * The Admin Domains by id, AD0 and AD255 (the physical fabric) always among them.
     */
    static Map<Integer, String> definedADs(SwitchState state) {
        Map<Integer, String> ads = new LinkedHashMap<Integer, String>();
        ads.put(Integer.valueOf(0), "AD0");
        for (Instance ad : state.getCal().getInstances(AD)) {
            try {
                ads.put(Integer.valueOf(ad.get("id").trim()), ad.get("name"));
            } catch (RuntimeException e) {
                // an AD without a numeric id is not offered at login
            }
        }
        ads.put(Integer.valueOf(255), "AD255");
        return ads;
    }

    /**
     * The ADs an account may use: those named in its visibleADList, or all when it names none.
     */
    static Map<Integer, String> allowedADs(SwitchState state, Instance account) {
        List<String> visible = account.getAll("visibleADList");
        Map<Integer, String> ads = new LinkedHashMap<Integer, String>();
        for (Map.Entry<Integer, String> e : definedADs(state).entrySet()) {
            if (visible.isEmpty() || visible.contains(e.getValue()) || visible.contains(String.valueOf(e.getKey()))) {
                ads.put(e.getKey(), e.getValue());
            }
        }
        return ads;
    }

    private static int idOf(Map<Integer, String> ads, String nameOrId) {
        if (nameOrId == null) {
            return -1;
        }
        for (Map.Entry<Integer, String> e : ads.entrySet()) {
            if (nameOrId.trim().equals(e.getValue()) || nameOrId.trim().equals(String.valueOf(e.getKey()))) {
                return e.getKey().intValue();
            }
        }
        return -1;
    }
}
