/*
 * Reuses CMSRemoteResponse unchanged as the reply type for this remote set.
 */
package com.rd.homempaj.network;

public class CMSGprsRemoteSetRespone extends CMSRemoteResponse {
}
