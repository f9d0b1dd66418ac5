/*
 * Stand-in for the FFmpeg Android library's exception: FFmpeg can't run on this device.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
}
