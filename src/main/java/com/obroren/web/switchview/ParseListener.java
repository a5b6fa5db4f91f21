package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * Called by ParserContext on each poll: dataExpired asks the listener to read its page again,
 * dataChanged then lets it hand the new data to its models.
 */
public interface ParseListener extends EventListener {
    public void dataExpired(ParseEvent e);

    public void dataChanged(ParseEvent e);
}
