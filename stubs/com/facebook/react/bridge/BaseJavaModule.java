// Stand-in for React Native (com.facebook.react.bridge): the base of native modules.
package com.facebook.react.bridge;

import java.util.Map;

public abstract class BaseJavaModule implements NativeModule {
    /** Constants handed to JS with the module; none unless a module gives some. */
    public Map<String, Object> getConstants() {
        return null;
    }

    /** Whether this module may take the place of an earlier one of the same name. */
    public boolean canOverrideExistingModule() {
        return false;
    }
}
