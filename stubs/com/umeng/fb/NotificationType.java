// Stand-in for the Umeng feedback SDK's notification kinds, an outside service that cannot be had here.
package com.umeng.fb;

public enum NotificationType {
	AlertDialog
}
