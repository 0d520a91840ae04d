/*
 * Fills a table once, when the class is initialised. The table is indexed by
 * DocumentDetectionStatus ordinal and holds a number from 1 to 8 for each of the eight listed
 * statuses.
 */
package app.camera.listeners;

import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus;

// Maps each detection status ordinal to its branch index for switch statements.
public abstract class DetectionStatusSwitchMap {
   public static final int[] $SwitchMap$io$gallero$sdk$core$contourdetector$DocumentDetectionStatus;

   static {
      // Sized from the enum's current values, so any status not assigned below keeps the default
      // 0, which matches none of the numbers 1 to 8.
      int[] mapping = new int[DocumentDetectionStatus.values().length];
      // Each assignment has its own catch, so a NoSuchFieldError for one constant missing from the
      // enum at run time leaves the other entries filled and the class still loads.
      try {
         mapping[DocumentDetectionStatus.OK.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[DocumentDetectionStatus.OK_BUT_TOO_SMALL.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[DocumentDetectionStatus.OK_BUT_OFF_CENTER.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[DocumentDetectionStatus.OK_BUT_BAD_ANGLES.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[DocumentDetectionStatus.ERROR_NOTHING_DETECTED.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[DocumentDetectionStatus.ERROR_TOO_NOISY.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[DocumentDetectionStatus.ERROR_TOO_DARK.ordinal()] = 8;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$io$gallero$sdk$core$contourdetector$DocumentDetectionStatus = mapping;
   }
}
