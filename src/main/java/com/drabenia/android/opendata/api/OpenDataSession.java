/*
 * Empty type returned by OpenDataService.getSession; it declares no members.
 */
package com.drabenia.android.opendata.api;

public interface OpenDataSession {
}
