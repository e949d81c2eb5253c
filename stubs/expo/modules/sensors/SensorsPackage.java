// Stand-in for expo-sensors (expo.modules.sensors): the package of Expo's sensor modules. It gives
// no modules here; the app only lists it (TestList).
package expo.modules.sensors;

public class SensorsPackage implements org.unimodules.core.interfaces.Package {
}
