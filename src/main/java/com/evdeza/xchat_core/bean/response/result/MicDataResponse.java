/*
 * Declares an empty class with no fields, methods or explicit superclass.
 */
package com.evdeza.xchat_core.bean.response.result;

public class MicDataResponse {
}
