/*
 * Welcome-screen base whose priority_One runs the phone-or-tablet orientation check.
 */
package com.alroza.dangjian.activity.father;

public class Father_Activity_Welcome extends Father_Activity {
    public void priority_One(){
        phoneOrPingban();
    }
}
