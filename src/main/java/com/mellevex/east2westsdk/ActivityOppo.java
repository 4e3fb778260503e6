/*
 * A BaseWrapper subclass whose only added method is empty.
 */
package com.mellevex.east2westsdk;

public class ActivityOppo extends BaseWrapper{
    public void LeisureSubject() {
    }
}
