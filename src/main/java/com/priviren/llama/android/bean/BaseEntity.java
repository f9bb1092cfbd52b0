/*
 * Empty base class whose only role is to make subclasses Java-serializable.
 */
package com.priviren.llama.android.bean;

import java.io.Serializable;

public class BaseEntity implements Serializable {
}
