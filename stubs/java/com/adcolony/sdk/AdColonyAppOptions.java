// Stand-in for AdColony AdColonyAppOptions: app options, none of them used.
package com.adcolony.sdk;

public class AdColonyAppOptions {
}
