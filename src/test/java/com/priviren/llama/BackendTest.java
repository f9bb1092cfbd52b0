package com.priviren.llama;

import org.junit.After;

/** Base of the tests that use the back-end stand-in. */
public abstract class BackendTest {

    /** Lets every answer to this test's requests come in before the next test starts. */
    @After
    public void settle() {
        TestSupport.settle();
    }
}
