/*
 * An option-set request built by passing 3 to CMSOptionSetRequest; it adds nothing else.
 */
package com.rd.homempaj.network;

public class CMSGprsOptionSetRequest extends CMSOptionSetRequest {
    public CMSGprsOptionSetRequest() {
        super(3);
    }
}
