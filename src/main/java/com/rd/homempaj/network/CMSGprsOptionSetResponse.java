/*
 * Reuses CMSOptionSetResponse unchanged as the reply type for this option set.
 */
package com.rd.homempaj.network;

public class CMSGprsOptionSetResponse extends CMSOptionSetResponse {
}
