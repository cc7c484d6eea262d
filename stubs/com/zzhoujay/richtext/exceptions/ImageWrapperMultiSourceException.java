// Stand-in for RichText's ImageWrapperMultiSourceException (RichText is not served by any registry).
package com.zzhoujay.richtext.exceptions;

public class ImageWrapperMultiSourceException extends RuntimeException {
}
