/*
 * Schedules one alarm per registered reminder, each due a number of days after the last recorded
 * use; that use time lives in SharedPreferences so it outlives the process. The expected order is:
 * set premium and the sound, register the events, call actualizarUltimoUso, then call
 * inicializaComprobacionIntervalos, which reads all of these at that moment. Each alarm intent
 * carries every value the receiver needs, so the two classes share no other state. Later calls
 * reschedule the same alarms instead of adding new ones.
 */
package brirora.lib.notificaciones;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/** Programa los recordatorios de la aplicación respecto a su último uso.
 *
 */
public class NotificacionHelper {

	/**
	 * One day is 86,400,000 ms. The constant is long so that multiplying it by an int day count is
	 * done in long and cannot overflow.
	 */
	static final long DIA = 24L * 60 * 60 * 1000;

	/** Preferencias donde se guarda el último uso, para que sobreviva al proceso.
	 *
	 */
	static final String PREFERENCIAS = "notificaciones";

	private final Context contexto;
	private final Class<?> actividad;

	/** Eventos registrados por título: registrar el mismo de nuevo lo sustituye.
	 *
	 */
	private final Map<String, NotificacionEvento> eventos = new LinkedHashMap<>();

	private boolean premium;
	private int sonido;

	public NotificacionHelper(Context contexto, Class<?> actividad)
	{
		// Keeping the application context means this helper never holds on to an activity.
		this.contexto = contexto.getApplicationContext();
		this.actividad = actividad;
	}

	/** Pide el permiso de notificaciones donde el sistema lo exige y no está concedido.
	 *
	 */
	public void solicitarPermisosNotificaciones(Activity actividadActual)
	{
		// A runtime permission for notifications exists only from API 33. The answer, with request
		// code 1, goes to the activity's own permission callback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				&& actividadActual.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
			actividadActual.requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, 1);
	}

	/** Un usuario premium no recibe recordatorios.
	 *
	 */
	public void setPremium(boolean premium)
	{
		this.premium = premium;
	}

	/** Sonido (res/raw) de las notificaciones.
	 *
	 */
	public void setSound(int sonido)
	{
		this.sonido = sonido;
	}

	public void agregarEventoNotificacion(NotificacionEvento evento)
	{
		// The title is the key. Registering a second event with the same title replaces the first
		// but keeps its original place in the LinkedHashMap's iteration order.
		eventos.put(evento.titulo, evento);
	}

	/** Guarda ahora como último uso.
	 *
	 */
	public void actualizarUltimoUso()
	{
		// commit writes synchronously, so the new time is stored before the method returns.
		contexto.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).edit()
				.putLong("ultimo_uso", System.currentTimeMillis()).commit();
	}

	/** Programa cada evento a sus días del último uso, sustituyendo lo programado antes.
	 *
	 */
	public void inicializaComprobacionIntervalos()
	{
		// Premium users return here, before any alarm is set.
		if (premium)
			return;

		SharedPreferences preferencias = contexto.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
		// If no use has been stored yet, the days count from now.
		long ultimoUso = preferencias.getLong("ultimo_uso", System.currentTimeMillis());
		// codigo is the event's position in registration order. It becomes the alarm request code
		// and, in the receiver, the notification id. Calling this method again with the same
		// registration order therefore reuses the same codes.
		int codigo = 0;
		for (NotificacionEvento evento : eventos.values())
		{
			// todo lo que necesita el receptor viaja en el intent de la alarma
			Intent intent = new Intent(contexto, NotificacionReceiver.class)
					.putExtra("codigo", codigo)
					.putExtra("titulo", evento.titulo)
					.putExtra("descripcion", evento.descripcion)
					.putExtra("dias", evento.dias)
					.putExtra("icono", evento.iconoDentroNotificacion)
					.putExtra("repetible", evento.repetible)
					.putExtra("sonido", sonido)
					.putExtra("actividad", actividad.getName());
			// Example: with last use at T and dias 3, the alarm is due at T + 259,200,000 ms.
			programar(contexto, intent, ultimoUso + evento.dias * DIA);
			codigo++;
		}
	} // fin inicializaComprobacionIntervalos

	/** Programa la alarma del intent; una alarma anterior con el mismo código se sustituye.
	 *
	 */
	static void programar(Context contexto, Intent intent, long cuando)
	{
		// An intent for the same receiver with the same request code matches the existing
		// PendingIntent. FLAG_UPDATE_CURRENT puts the new extras into it, and set with a matching
		// PendingIntent replaces the earlier alarm. FLAG_IMMUTABLE is required on recent API
		// levels.
		PendingIntent alarma = PendingIntent.getBroadcast(contexto, intent.getIntExtra("codigo", 0), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager gestor = (AlarmManager) contexto.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device. On current Android, set is
		// inexact, so delivery can come somewhat late.
		gestor.set(AlarmManager.RTC_WAKEUP, cuando, alarma);
	}

} // fin clase NotificacionHelper
