package com.norvivel.android.mdm.logout.client;

//todo: Copy to your client code
//this is used to share the response from the Receiver to the client
//see MDMClient.java
class Helper {
    /**
     * Extra key under which Receiver forwards the reply and MDMClient reads it.
     */
    static final String RESPONSE="response";
}
