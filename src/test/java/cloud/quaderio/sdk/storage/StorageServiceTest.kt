/*
 * Uploads temporary files through the package-level StorageService and the one in the services
 * package. It then checks the returned names and sizes, the options the stub's FileStore recorded,
 * and the bytes read back. It also checks the NotFound failures after deletion or under another
 * id. FileStore keys each file by entity type, id, type and filename joined with slashes.
 */
package cloud.quaderio.sdk.storage

import cloud.quaderio.sdk.StubTest
import cloud.quaderio.sdk.core.exception.OneEntryException.NotFoundException
import cloud.quaderio.sdk.storage.services.File
import cloud.quaderio.stub.server.FileStore
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import kotlin.test.assertFailsWith
import cloud.quaderio.sdk.storage.services.StorageService as ServicesStorageService

class StorageServiceTest : StubTest() {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun filesAreUploadedReadBackAndDeleted() {
        // Five bytes, including 0 and -1, make the read-back check cover non-text bytes and give
        // the expected size 5; Hallo Welt is 10 bytes, giving the 10.
        val photo = folder.newFile("photo.png").apply { writeBytes(byteArrayOf(1, 2, 3, 0, -1)) }
        val notes = folder.newFile("notes.txt").apply { writeText("Hallo Welt") }
        val uploaded = call {
            StorageService.upload(7, "image", "product", width = 200.0, height = 100.0, compress = true) {
                add(photo.path)
                add(File(notes.path))
            }
        }
        assertEquals(listOf("photo.png", "notes.txt"), uploaded.map { it.filename() })
        assertEquals(listOf(5, 10), uploaded.map { it.size })
        // The call upload(7, image, product) stores photo.png under the key
        // product/7/image/photo.png.
        val stored = FileStore.files.getValue("product/7/image/photo.png")
        assertEquals(listOf(200.0, 100.0, true), listOf(stored.width, stored.height, stored.compress))

        assertArrayEquals(photo.readBytes(), call { StorageService.content("photo.png", 7, "image", "product") })
        call { StorageService.delete("photo.png", 7, "image", "product") }
        assertFailsWith<NotFoundException> { call { StorageService.content("photo.png", 7, "image", "product") } }
    }

    @Test
    fun theServicesObjectKeysFilesByEntityIdAndType() {
        val scan = folder.newFile("scan.pdf").apply { writeText("%PDF") }
        val result = call { ServicesStorageService.upload(3, "file", "form") { addAll(listOf(File(scan.path))) } }.single()
        assertEquals("scan.pdf", result.filename())
        val stored = FileStore.files.getValue("form/3/file/scan.pdf")
        // Without width, height or compress, the stub records null, null and false.
        assertEquals(listOf(null, null, false), listOf(stored.width, stored.height, stored.compress))

        assertEquals("%PDF", call { ServicesStorageService.content("scan.pdf", 3, "file", "form") }.decodeToString())
        // The same name under id 4 is not found, since the key holds the id.
        assertFailsWith<NotFoundException> { call { ServicesStorageService.content("scan.pdf", 4, "file", "form") } }
        call { ServicesStorageService.delete("scan.pdf", 3, "file", "form") }
        // A second delete of the same file also fails with NotFound.
        assertFailsWith<NotFoundException> { call { ServicesStorageService.delete("scan.pdf", 3, "file", "form") } }
    }
}
