/*
 * Declares a class whose main method is empty.
 */
package net.sydavik.zd.widget;

public class Snippet {
	public static void main(String[] args) {
	}
}
