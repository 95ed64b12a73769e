/*
 * Uses the ErJiListView_Activity list screen unchanged, adding no behaviour.
 */
package com.alroza.dangjian.activity;

public class HuiYinBi_Activity extends ErJiListView_Activity
{
}
