/*
 * Reuses CMSZoneSetResponse unchanged as the reply type for this zone set.
 */
package com.rd.homempaj.network;

public class CMSGprsZoneSetResponse extends CMSZoneSetResponse {
}
