// Stand-in for React Native (com.facebook.react.uimanager): the base of native view types that a
// package gives JS. The app's packages give none, and no views are rendered here.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
