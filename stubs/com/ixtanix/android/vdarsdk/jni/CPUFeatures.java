/*
 * Stand-in for the NDK's cpu-features library that the native engine links: the CPU family comes
 * from the host's os.arch. ARM hosts report the ARMv7 (bit 0) and NEON (bit 2) features.
 */
package com.ixtanix.android.vdarsdk.jni;

public class CPUFeatures {
  public static AndroidCpuFamily android_getCpuFamily() {
    String arch = System.getProperty("os.arch", "").toLowerCase();
    if (arch.equals("aarch64") || arch.equals("arm64")) return AndroidCpuFamily.ANDROID_CPU_FAMILY_ARM64;
    if (arch.startsWith("arm")) return AndroidCpuFamily.ANDROID_CPU_FAMILY_ARM;
    if (arch.equals("amd64") || arch.equals("x86_64")) return AndroidCpuFamily.ANDROID_CPU_FAMILY_X86_64;
    if (arch.matches("(i[3-6]86|x86)")) return AndroidCpuFamily.ANDROID_CPU_FAMILY_X86;
    return AndroidCpuFamily.ANDROID_CPU_FAMILY_UNKNOWN;
  }

  public static long android_getCpuFeatures() {
    // The NDK library also reports feature bits for x86 and ARM64 and reads ARM features from the
    // device; here those families get 0 and ARM always gets ARMv7 and NEON.
    return android_getCpuFamily() == AndroidCpuFamily.ANDROID_CPU_FAMILY_ARM ? 1L | 4L : 0L;
  }
}
