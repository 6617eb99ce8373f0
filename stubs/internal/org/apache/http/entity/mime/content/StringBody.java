/*
 * Stand-in for internal.org.apache.http.entity.mime.content.StringBody, the copy of httpmime that
 * the chat SDK carries inside it: hands on to httpmime 4.5.14's StringBody.
 */
package internal.org.apache.http.entity.mime.content;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

@SuppressWarnings("deprecation")
public class StringBody extends org.apache.http.entity.mime.content.StringBody {
	public StringBody(String text, Charset charset) throws UnsupportedEncodingException {
		super(text, charset);
	}
}
