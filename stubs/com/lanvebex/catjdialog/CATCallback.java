// Stand-in for the portal server's framework: a listener for notifications of one name.
package com.lanvebex.catjdialog;

public interface CATCallback {

    void callback(CATNotification notification);
}
