// Stand-in for React Native (com.facebook.react.bridge): an interface whose calls go to a JS module.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
