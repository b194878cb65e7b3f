/*
 * Turns each alarm from NotificacionHelper into a posted notification, rebuilding everything from
 * the intent's extras. For repeatable reminders it also schedules the next alarm. codigo serves as
 * both the notification id and the request code of the tap intent, so a reminder replaces its own
 * earlier notification and leaves the others alone.
 */
package brirora.lib.notificaciones;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/** Receptor de las alarmas de {@link NotificacionHelper}: publica la notificación del evento.
 *
 */
public class NotificacionReceiver extends BroadcastReceiver {

	static final String CANAL = "recordatorios";

	@Override
	public void onReceive(Context contexto, Intent intent)
	{
		String titulo = intent.getStringExtra("titulo");
		int codigo = intent.getIntExtra("codigo", 0);
		// The sound is addressed as an android.resource URI built from the package name and the
		// raw resource id carried in the extras.
		Uri sonido = Uri.parse("android.resource://" + contexto.getPackageName() + "/" + intent.getIntExtra("sonido", 0));
		NotificationManager gestor = (NotificationManager) contexto.getSystemService(Context.NOTIFICATION_SERVICE);

		// Notification channels exist only from API 26. There the channel's sound applies, and the
		// builder's setSound below covers older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// Creating a channel whose id already exists is allowed, so the channel is created on
			// every alarm. The id also serves as the channel name users see.
			NotificationChannel canal = new NotificationChannel(CANAL, CANAL, NotificationManager.IMPORTANCE_DEFAULT);
			canal.setSound(sonido, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
			gestor.createNotificationChannel(canal);
		}

		// al pulsarla se abre la actividad con el título de la notificación
		Intent abrir = new Intent().setClassName(contexto, intent.getStringExtra("actividad"))
				.putExtra("notification_title", titulo)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Using codigo as the request code gives each reminder its own tap intent, so one
		// reminder's title does not overwrite another's.
		PendingIntent alPulsar = PendingIntent.getActivity(contexto, codigo, abrir,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// setAutoCancel removes the notification once it is tapped.
		gestor.notify(codigo, new NotificationCompat.Builder(contexto, CANAL)
				.setSmallIcon(intent.getIntExtra("icono", 0))
				.setContentTitle(titulo)
				.setContentText(intent.getStringExtra("descripcion"))
				.setSound(sonido)
				.setContentIntent(alPulsar)
				.setAutoCancel(true)
				.build());

		// The same intent is reused, so the codigo is the same and the next alarm replaces this
		// one's slot. The delay counts from now, not from the last use. For example, dias 7 gives
		// now + 604,800,000 ms.
		if (intent.getBooleanExtra("repetible", false))
			NotificacionHelper.programar(contexto, intent, System.currentTimeMillis() + intent.getIntExtra("dias", 0) * NotificacionHelper.DIA);
	} // fin onReceive

} // fin clase NotificacionReceiver
