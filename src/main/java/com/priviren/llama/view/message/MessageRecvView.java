/*
 * Adds nothing to LvView; implementers satisfy its single ListView getter.
 */
package com.priviren.llama.view.message;

public interface MessageRecvView extends LvView {
    
}
