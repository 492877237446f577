/*
 * Behaves exactly as CMSGetGPRSTimeResponse, with no added state or behaviour.
 */
package com.rd.homempaj.network;

public class CMSGprsTimeGetResponse extends CMSGetGPRSTimeResponse {
}
