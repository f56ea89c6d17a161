// Stand-in for Firebase's instance-id result (push service not available here).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
