package com.obroren.web.common;

public class ToolTipUtil {

    public static String formatToolTip(String toolTip)
    {
        return formatToolTip(toolTip, null);
    }
    
    /**
     * Wraps the text in html tags. Units follow after a non-breaking space, for example ("Speed",
     * "Gbps") gives "<html>Speed&nbsp;Gbps</html>".
     */
    public static String formatToolTip(String toolTip, String units)
    {
        StringBuffer tip = new StringBuffer();
        tip.append("<html>");
        tip.append(toolTip);
        if (units != null) {
            tip.append("&nbsp;");
            tip.append(units);
        }
        tip.append("</html>");
        return tip.toString();
    }
}
