// Stand-in (stubs/) for NeoForge's holder of data attachments.
package net.neoforged.neoforge.attachment;

import java.util.Optional;

public interface IAttachmentHolder {
	<T> Optional<T> getExistingData(AttachmentType<T> type);

	<T> T setData(AttachmentType<T> type, T value);

	<T> T removeData(AttachmentType<T> type);
}
