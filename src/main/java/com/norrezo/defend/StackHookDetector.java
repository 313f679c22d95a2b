/*
 * Reports whether any frame of the current call stack belongs to a class whose name contains a
 * configured marker, through a single shared instance. The static initializer creates that
 * instance and fills two marker strings from CJBridge.rsts applied to StringDecoder.decrypt
 * output, and getInstance returns it. detect hands off to hasMarkerInStack, which captures a stack
 * trace by throwing and catching an Exception and then scans its frames. Each method moves through
 * its steps in a loop where a state string's hashCode, XORed with constants, picks the switch case
 * to run next.
 */
package com.norrezo.defend;

public class StackHookDetector {

   /**
    * The only instance, built in the static block; the constructor is private, so callers reach it
    * only through getInstance.
    */
   private static StackHookDetector instance;
   private static String markerValue;
   /**
    * Substring that hasMarkerInStack tests against each frame's class name; it is assigned only in
    * the static block.
    */
   private static String classNameMarker;

   static {
      // Starting state: each case does one step, sets s to the next state and continues, and the
      // loop ends through the break that follows the switch.
      String s = "4ibUha8";

      while (true) {
         switch ((s.hashCode() ^ 0x2d6 ^ 0x20b ^ 0x3da ^ 0x3f4 ^ 0x1e4 ^ 0x2e ^ 0x6f ^ 0xb5c31f49)) {
            case 1875339803:
               break;
            case -1027798616:
               instance = new StackHookDetector();
               s = "MfCJmly";
               continue;
            case 786599109:
               // Both marker values come from passing a StringDecoder.decrypt result through
               // CJBridge.rsts, once per field.
               markerValue = CJBridge.rsts(StringDecoder.decrypt("", ""));
               s = "D5cgpna";
               continue;
            case -654364815:
               classNameMarker = CJBridge.rsts(StringDecoder.decrypt("", ""));
               s = "c9AJpwj";
               continue;
            default:
               continue;
         }
         break;
      }
   }

   private StackHookDetector() {
   }

   /**
    * Nothing is created lazily here; the instance already exists once the class has loaded, and
    * the only returning case gives it back.
    */
   public static StackHookDetector getInstance() {
      String s = "mEwfxhq";

      while (true) {
         switch ((s.hashCode() ^ 0x2d4 ^ 0x37f ^ 0x383 ^ 0x37f ^ 0x273 ^ 0x2e7 ^ 0x7a ^ 0x7fd99171)) {
            case 2103125778:
               return instance;
            default:
               break;
         }
      }
   }

   /**
    * Whenever this returns, its result is exactly what hasMarkerInStack returned.
    */
   public boolean detect() {
      String s = "xCLnsAA";

      while (true) {
         switch ((s.hashCode() ^ 0xe0 ^ 0x261 ^ 0x5e ^ 0x373 ^ 0xc5 ^ 0x3e5 ^ 0x3c4 ^ 0x1a5e9af6)) {
            case 1493020856:
               return hasMarkerInStack();
            case -1011406629:
               s = "";
         }
      }
   }

   // Walks the current call stack looking for a frame whose class name contains the marker.
   private boolean hasMarkerInStack() {
      boolean flag = false;
      try {
         // The throw exists only to capture the current thread's stack trace, and its message is
         // never read. Frame 0 is hasMarkerInStack itself, so this class's own name is also
         // checked against the marker.
         throw new Exception(StringDecoder.decrypt("", ""));
      } catch (Exception exception) {
         StackTraceElement[] stackTrace = exception.getStackTrace();
         // i is the frame count and j is the index of the frame under test, starting at 0, the
         // innermost frame.
         int i = stackTrace.length;
         int j = 0;

         // Continuing this label restarts the whole state sequence for the frame after j has been
         // incremented.
         nextFrame:
         while (true) {
            String s = "IwZjaWe";

            state:
            while (true) {
               switch ((s.hashCode() ^ 0xecf0f22d)) {
                  case -1011620207:
                     s = "";
                     continue;
                  case 153973532: {
                     String s1 = "hzALydv";

                     boundsState:
                     while (true) {
                        switch ((s1.hashCode() ^ 0x81cf6aa2)) {
                           case -1487480157:
                              s = "uZINyeg";
                              continue state;
                           case -794767796: {
                              String s2 = "vjzgdeh";

                              while (true) {
                                 switch ((s2.hashCode() ^ 0x88b01b4f)) {
                                    case -1789357879:
                                       // Bounds check: the next state depends on whether j is
                                       // still below the frame count, so frames are read only
                                       // while j is inside the array. An empty trace, with i = 0,
                                       // takes the other branch on the very first check.
                                       s2 = j < i ? "BPsedsy" : "z3eQsvq";
                                       continue;
                                    case -1160581659:
                                       s1 = "Tsz5lve";
                                       continue boundsState;
                                    case 449126470:
                                       s1 = "jYKtgte";
                                       continue boundsState;
                                    case 1634310359:
                                       s2 = "";
                                       continue;
                                    default:
                                       continue;
                                 }
                              }
                           }
                           case 38038914:
                              s = "acPWail";
                              continue state;
                           case 1254237066:
                              s1 = "";
                              continue;
                           default:
                              continue;
                        }
                     }
                  }
                  case 638044700: {
                     String s1 = "jWDtlst";

                     frameState:
                     while (true) {
                        switch ((s1.hashCode() ^ 0x60537884)) {
                           case -924274596:
                              // Advances to the next frame; with a 5-frame trace j takes 0 through
                              // 4 before the bounds check sends control the other way.
                              ++j;
                              continue nextFrame;
                           case -366454374:
                              s1 = "";
                              continue;
                           case 151147684:
                              // The first matching frame ends the scan with true, and no later
                              // frame is examined.
                              flag = true;
                              return flag;
                           case 535674004: {
                              String s2 = "Y1mwtao";

                              matchState:
                              while (true) {
                                 switch ((s2.hashCode() ^ 0xff02cea9)) {
                                    case 448542932:
                                       s1 = "CQzCaZp";
                                       continue frameState;
                                    case 1121789801: {
                                       String s3 = "eXNNaDc";

                                       while (true) {
                                          switch ((s3.hashCode() ^ 0xf5af6090)) {
                                             case -1933538595:
                                                // This is a case-sensitive substring test on the
                                                // fully qualified name: a marker of "Hook" matches
                                                // "com.example.HookEntry" but not
                                                // "com.example.hookentry".
                                                s3 = stackTrace[j].getClassName().contains(classNameMarker) ? "YqBRAIl" : "6Ugnxmh";
                                                continue;
                                             case -586552788:
                                                s2 = "SmYmwnb";
                                                continue matchState;
                                             case 1255461597:
                                                s2 = "1Ur9rzy";
                                                continue matchState;
                                             case 1616482802:
                                                s3 = "";
                                                continue;
                                             default:
                                                continue;
                                          }
                                       }
                                    }
                                    case 1216196271:
                                       s1 = "HsB9zff";
                                       continue frameState;
                                    case 1285852257:
                                       s2 = "";
                                       continue;
                                    default:
                                       continue;
                                 }
                              }
                           }
                           default:
                              continue;
                        }
                     }
                  }
                  case 1414292694:
                     break;
                  default:
                     continue;
               }
               // Reached after the outer switch breaks, so flag is still false here, because the
               // matching case returns on its own.
               return flag;
            }
         }
      }
   }
}
