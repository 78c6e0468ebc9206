// Stand-in for the Baidu location SDK's listener type, an outside service that cannot be had here.
// The app only declares fields of this type.
package com.baidu.location;

public interface BDLocationListener {
}
