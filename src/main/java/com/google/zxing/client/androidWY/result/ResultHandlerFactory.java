/*
 * Turns a decoded barcode into the handler for its content. The raw Result is parsed once with
 * ResultParser, and its type is checked against a fixed chain of eleven types. The first match
 * builds its handler with the activity and the parsed result. Product, text and ISBN handlers also
 * receive the raw result. Any other type falls back to a text handler, so a call never returns
 * null from this chain. Only the static method is used, because the private constructor blocks
 * instances.
 */
package com.google.zxing.client.androidWY.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

/**
 * Manufactures {@link ResultHandler}s based on the type of a barcode's contents.
 */
public final class ResultHandlerFactory {

  private ResultHandlerFactory() {}

  public static ResultHandler makeResultHandler(Activity activity, Result rawResult) {
    ParsedResult result = parseResult(rawResult);
    ParsedResultType type = result.getType();
    if (type.equals(ParsedResultType.ADDRESSBOOK)) {
      return new AddressBookResultHandler(activity, result);
    }
    if (type.equals(ParsedResultType.EMAIL_ADDRESS)) {
      return new EmailAddressResultHandler(activity, result);
    }
    if (type.equals(ParsedResultType.PRODUCT)) {
      return new ProductResultHandler(activity, result, rawResult);
    }
    if (type.equals(ParsedResultType.URI)) {
      return new URIResultHandler(activity, result);
    }
    if (type.equals(ParsedResultType.WIFI)) {
      return new WifiResultHandler(activity, result);
    }
    if (type.equals(ParsedResultType.TEXT)) {
      return new TextResultHandler(activity, result, rawResult);
    }
    if (type.equals(ParsedResultType.GEO)) {
    	return new GeoResultHandler(activity, result);
    }
    if (type.equals(ParsedResultType.TEL)) {
    	return new TelResultHandler(activity, result);
    }
    if (type.equals(ParsedResultType.SMS)) {
    	return new SMSResultHandler(activity, result);
    }
    if (type.equals(ParsedResultType.CALENDAR)) {
    	return new CalendarResultHandler(activity, result);
    }
    if (type.equals(ParsedResultType.ISBN)) {
    	return new ISBNResultHandler(activity, result, rawResult);
    }
    // For example, a parsed type none of the eleven checks names ends here, in the same handler as
    // TEXT.
    return new TextResultHandler(activity, result, rawResult);
  }

  /**
   * A thin wrapper, so the parsing step can be changed in one place.
   */
  private static ParsedResult parseResult(Result rawResult) {
    return ResultParser.parseResult(rawResult);
  }

}
