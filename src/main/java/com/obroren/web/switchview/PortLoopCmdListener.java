package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * Receives the commands chosen on a port of a loop.
 */
public interface PortLoopCmdListener extends EventListener {
    public void actionPerformed(PortLoopCmdEvent e);
}
