package com.obroren.dm.user.refresh;

import com.obroren.dm.AbstractRefresher;

/**
 * Refresher for a particular UserAccount.
 *
 */
public class UserAccountRefresher extends AbstractRefresher {

  /**
   * Nothing is refreshed for a UserAccount.
   */
  public void doRefreshTask() {
    // Both branches end the same way; nothing is ever refreshed.
    if (m_domainObject != null) {
        return;
    }
  }
}
