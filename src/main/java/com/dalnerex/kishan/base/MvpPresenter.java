/*
 * Contract for presenters that take string request parameters tagged with an event code.
 */
package com.dalnerex.kishan.base;

import java.util.HashMap;

public interface MvpPresenter {
    void onHashMap(HashMap<String, String> params, int eventTag);
}
