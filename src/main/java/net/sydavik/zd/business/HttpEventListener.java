/*
 * Callbacks that report a request's response text and index, or its failure.
 */
package net.sydavik.zd.business;

public interface HttpEventListener {
	
	public void onComplete(String respone, int requestindex);
	public void onError(Exception error);
	public void onCancel();
	
}
