/*
 * Stand-in for internal.org.apache.http.entity.mime.MultipartEntity, the copy of httpmime that the
 * chat SDK carries inside it: hands on to httpmime 4.5.14's MultipartEntity.
 */
package internal.org.apache.http.entity.mime;

@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
	public MultipartEntity() {
		super();
	}
}
