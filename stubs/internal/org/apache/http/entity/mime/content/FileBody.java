/*
 * Stand-in for internal.org.apache.http.entity.mime.content.FileBody, the copy of httpmime that
 * the chat SDK carries inside it: hands on to httpmime 4.5.14's FileBody.
 */
package internal.org.apache.http.entity.mime.content;

import java.io.File;

public class FileBody extends org.apache.http.entity.mime.content.FileBody {
	public FileBody(File file) {
		super(file);
	}
}
