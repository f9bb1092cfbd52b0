/*
 * Declares no members of its own; implementers only supply LvView's ListView.
 */
package com.priviren.llama.view.message;

public interface ChatDetailView extends LvView {

}
