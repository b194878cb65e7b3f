package brirora.bongos;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import brirora.bongodrumshd.R;
import brirora.lib.notificaciones.NotificacionEvento;
import brirora.lib.notificaciones.NotificacionHelper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class BongosActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {

	/** Instancia de {@link  ToggleButton} para grabar. A través de las
	 * propiedades de este botón, también se puede saber si se está
	 * grabando.
	 *
	 */
	ToggleButton recordButton;

	/** Instancia de {@link ToggleButton} para reproducir. A través de las
	 * propiedades de este botón, también se puede saber si se está
	 * reproduciendo.
	 *
	 */
	ToggleButton playButton;

	/** Instancia al botón para borrado.
	 *
	 */
	Button borrarButton;

	Button socialButton;
	
	/** Botón para pasar a la siguiente imagen de bongos.
	 *
	 */
	Button bongosRightButton;

	/** Botón para pasar al siguiente fondo.
	 *
	 */
	Button fondoRightButton;

	/** Botón para pasar a la imagen anterior de bongos.
	 *
	 */
	Button bongosLeftButton;

	/** Instancia al FrameLayout que tiene el fondo.
	 *
	 */
	FrameLayout frameTotal;

	/** Botón para pasar al fondo anterior.
	 *
	 */
	Button fondoLeftButton;

	/** Instancia al imageView que contiene a los bongos pequeños.
	 * 
	 */
	ImageView bongoPequeno;
	
	/** Instancia al imageView que contiene a los bongos grandes.
	 * 
	 */
	ImageView bongoGrande;


	// Variables para determinar las áreas de golpeo de
	// los bongos pequeño y grande.

	/** Coordenada X (lado izquierdo) del elemento (img) que contiene al botón pequeno.
	 * 
	 */
	int pequenoLeft;
	int pequenoTop;
	int pequenoRight;
	int pequenoBottom;
	
	int grandeLeft;
	int grandeTop;
	int grandeRight;
	int grandeBottom;
	
	/**
	 * Set by calcularCirculos and zero until the first measurement. With zero sizes every hit test
	 * in onTouchEvent fails.
	 */
	int pequenoWidth;
	int pequenoHeight;
	int grandeWidth;
	int grandeHeight;
	
	/** Animación 1 de las 6 disponibles*/
	Animation animacionBoton0;
	
	/** Animación 2 de las 6 disponibles*/
	Animation animacionBoton1;
	
	/** Animación 3 de las 6 disponibles*/
	Animation animacionBoton2;
	
	/** Animación 4 de las 6 disponibles*/
	Animation animacionBoton3;
	
	/** Animación 5 de las 6 disponibles*/
	Animation animacionBoton4;
	
	/** Animación 6 de las 6 disponibles*/
	Animation animacionBoton5;

	/** Array de animaciones que se asignan a las animaciones
	 * disponibles.
	 * 
	 */
	Animation[] animacionesBongos;
	
	Animation animacionDesaparecer; // animación para el splash
	LinearLayout splashLayout;
	
	/** Instancia a nuestro objeto {@link SoundManager}.
	 * 
	 */
	SoundManager soundManager;
	
	/** Array para almacenar los 24 sonidos cargados.
	 * 
	 */
	int[] sonidosBongos = new int[24];	
	
	/** Instancia a nuestro grabador
	 * 
	 */
	Fichero grabacion;
	
	/** Instancia a nuestro reproductor de grabación
	 * 
	 */
	Fichero reproduccion;
	
	/** Instancia a nuestro sonido 'BEEP'.
	 *
	 */
	MediaPlayer reproductorBeep;


	/** Indican si se está reproduciendo, si se está grabando y si play estaba habilitado al empezar a grabar
	 * 
	 */
	volatile Boolean reproduciendo, grabando, playHabilitadoTrasGrabar;

	/** Contador para el número de ejecuciones.
	 * 
	 */
	int ejecuciones;

	/**
	 * Imágenes de bongos pequeños, bongos grandes y fondos.
	 */
	int[] pequenoImagenes, bongosGrandesImagenes, fondosImagenes;

	/** Indica la tienda actual:
	 * 	Google Play = 1 (por defecto)
	 * 	Amazon market = 2
	 *  Slideme Market = 3
     *  SamsungGalaxy  = 5
	 */
	int tiendaActual = 1;

	Boolean banderaActiva = true;


	public static VolleySingleton singleton;
	private Gson gson;

	Boolean appDestinoInstalada;
	
	/** Posicion de la imagen que se ha elegido para los bongos
	 * 
	 */
	int indiceBongos;
	
	/** Posición de la imagen de fondo
	 * 
	 */
	int indiceFondo;
	
	/** Indica toques a la zona de los bongos grandes.
	 * 
	 */
	int toquesBongoGrande;

	/** Indica toques a la zona de los bongos pequeños.
	 * 
	 */
	int toquesBongoPequeno;

	/** {@link Handler} para refresco de interfaz tras 500ms de la carga.
	 * 
	 */
	private Handler handlerUi;

	Handler handlerSecundario;

	/** Indica el nº de circulos totales (grande+pequeño)
	 * 		bongoPequeño: 0..5 / bongoGrande: 6..11
	 */
	int numCirculos;

	/** {@link Circulo}s de golpeo en los bongos.
	 * 
	 */
	Circulo[] circulos;

	/** Indica si la actividad está en pausa
	 * 
	 */
	volatile boolean pausado = false;

	/**
	 * Times in ms. They are static, so values read from preferences are shared by every instance.
	 */
	static long tiempoSinAnuncios = 45000L, tiempoSinAnunciosInicial = 18000L, tiempoSinAnunciosFinal = 30000L;
	long tiempoUltimoAnuncio;
	int porcentajeAnuncio, porcentajeAnuncioFinal, numPosicionesAnuncio;
	int[] posicionesAnuncios, posicionesAnunciosFinal;
	/**
	 * Network ids used in the chains; procesarRespuestaServidor also writes 2 for FBAN.
	 */
	int idRedAdmob = 0, idRedUnity = 1; // ids de la cadena de anuncios.

	/** Indican si hay anuncio inicial y anuncio final, según el servidor*/
	int	anuncioInicialNuevo, anuncioFinal;
	long tiempoMaximoGrabacion = 15000L;

	/** Indica el número de reproducciones del audio. */
	int contadorReproducciones;

	/** Indica el tiempo de la última descarga del servidor*/
	long tiempoUltimaDescargaServidor;
	/** Indica el número de horas entre descargas*/
	int horasEntreDescargas = 1;

	/** Indica el tiempo de retardo inicial. */
	long retardoSplash = 4000;

	/** Indica el número de golpes totales.
	 * 
	 */
	int totalGolpes;

	/** Indica el número de intersticiales mostrados.
	 * 
	 */
	int intersticialesMostrados;

	/** Indica si la interfaz está lista (fin splash)
	 * 
	 */
	Boolean interfazLista;

	/** Indica el objeto parametros JSON*/
	JSONParametros parametrosServidor;

	/** Indica la url de imagen que se debe mostrar*/
	String urlImagenCross;
	/** Indica el nombre de imagen que se asigna al descargar la imagen*/
	String nombreImagenCross = "cross.png"; 
	/** Flag indicador de imagen descargada*/
	boolean imagenDescargada = false;
	/** Indica el paquete de la aplicación destino del cross
	 */
	String urlAppDestino;
	boolean indicadorLibre;

	// Para notificaciones
	private NotificacionHelper notificacionHelper;

	Boolean banderaLibre, banderaReserva, banderaExtra;


	InterstitialAd interstitialAd;

	AdView bannerAdView; // banner de admob
	FrameLayout bannerContainer;
	MyApplication appContext;

    /** Indica el alto del banner*/
    int alturaBanner;

    Boolean anunciosMostrados = false;


    AdSize tamanoAnuncio;
    /** Indica si el usuario ha votado*/
    Boolean haVotado;
    
    /** Indica si se están cargando los sonidos*/
	boolean cargandoSonidos;

    /**
	 * Constructor
	 */
	public BongosActivity()
	{
		grabando = reproduciendo = playHabilitadoTrasGrabar = false;
		interfazLista = false;
		toquesBongoGrande = toquesBongoPequeno = 0;
		numCirculos = 12;
		// Sized for 24 entries, but calcularCirculos fills only the first numCirculos (12).
		circulos = new Circulo[numCirculos*2];
		ejecuciones = 0;
		indiceBongos = 0; // Posición de las imágenes iniciales
		indiceFondo = 0;
		tiempoUltimoAnuncio = 0L;
		totalGolpes = 0;
		intersticialesMostrados = 0;
		anunciosMostrados = false;
		haVotado = false;
		handlerUi = new Handler();
		handlerSecundario = new Handler();

		numPosicionesAnuncio = 5;
		// Default chains: the starting chain tries network 0 then 1, and the final chain starts
		// with 1. -1 ends a chain.
		posicionesAnuncios = new int[] {0,1,-1,-1,-1};
		posicionesAnunciosFinal = new int[] {1,-1,-1,-1,-1};
		porcentajeAnuncio = 100;
		porcentajeAnuncioFinal = 100;

		banderaLibre = banderaReserva = banderaExtra = false;
		anuncioInicialNuevo = 0;
		anuncioFinal = 0;
		contadorReproducciones = 0;
		tiempoUltimaDescargaServidor = 0L;
		retardoSplash = 4000;
		indicadorLibre = false;
		imagenDescargada = false;
		nombreImagenCross = "cross.png";
		appDestinoInstalada = false;
		gson = new Gson();
		// para evitar iniciar varias veces los anuncios
		anunciosIniciados = new AtomicBoolean(false);
	} // fin Constructor

	private AtomicBoolean anunciosIniciados;

	// Información de consentimiento
	private ConsentInformation consentInformation;



	/** Prepara los datos para las notificaciones
	 *
	 */
	private void configurarNotificaciones()
	{
		notificacionHelper = new NotificacionHelper(this,BongosActivity.class);
		notificacionHelper.solicitarPermisosNotificaciones(this);
		// no es versión premium
		notificacionHelper.setPremium(false);
		// sonido de notificación
		notificacionHelper.setSound(R.raw.notify);

		// Comprobamos si se ha abierto desde una notificación
		if(getIntent().hasExtra("notification_title"))
		{
			Logg("se ha pinchado en notificacion");
		}

		// Añadimos los eventos de notificación

		NotificacionEvento [] eventos =
				{
						new NotificacionEvento	(getResources().getString(R.string.titulo_01_notificacion_bongo),
								getResources().getString(R.string.descripcion_01_notificacion_bongo),
								10).setIconoDentroNotificacion(R.drawable.iconotificacion).setRepetible(true),
						new NotificacionEvento	(getResources().getString(R.string.titulo_02_notificacion_bongo),
								getResources().getString(R.string.descripcion_02_notificacion_bongo),
								8).setIconoDentroNotificacion(R.drawable.iconotificacion).setRepetible(true),
						new NotificacionEvento	(getResources().getString(R.string.titulo_03_notificacion_bongo),
								getResources().getString(R.string.descripcion_03_notificacion_bongo),
								5).setIconoDentroNotificacion(R.drawable.iconotificacion).setRepetible(true),
						new NotificacionEvento	(getResources().getString(R.string.titulo_04_notificacion_bongo),
								getResources().getString(R.string.descripcion_04_notificacion_bongo),
								7).setIconoDentroNotificacion(R.drawable.iconotificacion).setRepetible(true),
						new NotificacionEvento	(getResources().getString(R.string.titulo_05_notificacion_bongo),
								getResources().getString(R.string.descripcion_05_notificacion_bongo),
								2).setIconoDentroNotificacion(R.drawable.iconotificacion).setRepetible(true),
						new NotificacionEvento	(getResources().getString(R.string.titulo_06_notificacion_bongo),
								getResources().getString(R.string.descripcion_06_notificacion_bongo),
								4).setIconoDentroNotificacion(R.drawable.iconotificacion).setRepetible(true),
						new NotificacionEvento	(getResources().getString(R.string.titulo_07_notificacion_bongo),
								getResources().getString(R.string.descripcion_07_notificacion_bongo),
								6).setIconoDentroNotificacion(R.drawable.iconotificacion).setRepetible(true),
						new NotificacionEvento	(getResources().getString(R.string.titulo_08_notificacion_bongo),
								getResources().getString(R.string.descripcion_08_notificacion_bongo),
								6).setIconoDentroNotificacion(R.drawable.iconotificacion).setRepetible(true),
				};
		List<NotificacionEvento> listaEventos = Arrays.asList(eventos);
		for(NotificacionEvento e : listaEventos)
		{
			notificacionHelper.agregarEventoNotificacion(e);
		}
	} // fin configurarNotificaciones

	private void iniciarAnuncios()
	{
		// getAndSet lets the start happen once even when both consent paths call in. Only
		// compruebaConsentimiento(true) clears the flag.
		if(!anunciosIniciados.getAndSet(true))
		{
			// llamada en segundo plano
			appContext.ejecutaTask(new Runnable() {
				@Override
				public void run() {
					appContext.inicializaAnuncios(new Runnable() {
						@Override
						public void run() {
							// el banner se crea desde el hilo de la interfaz
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									BongosActivity.Logg("carga Admob");
									iniciarBanner();
								}
							});
						}
					});
				}
			});
		} // if

	} // fin iniciarAnuncios


	private boolean hayAppEnPrimerPlano(Context context) {
		/* obtenemos el gestor de actividades, y sus procesos */
		ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> procesos = activityManager.getRunningAppProcesses();

		/* si es nulo no hay procesos corriendo */
		if(procesos == null) {
			return false;
		}

		/* obtenemos el paquete de la aplicación */
		String nombrePaquete = context.getPackageName();

		for (ActivityManager.RunningAppProcessInfo proceso : procesos) {
			/* proceso en primer plano */
			if (proceso.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && proceso.processName.equals(nombrePaquete)) {
				return true;
			}
		}
		return false;
	}




	private void procesarRespuestaServidor(JSONObject response ) {

		try {
			// Only estado "1" changes anything. "2" and any other value leave the stored
			// configuration as it is, and a missing key ends in the JSONException handler.
			String estado = response.getString("estado");
			SharedPreferences preferences;
			SharedPreferences.Editor editor;

			switch (estado) {

				case "1": // caso 1: json con los datos de configuración.
					JSONObject objeto = response.getJSONObject("mensaje");
					parametrosServidor = gson.fromJson(objeto.toString(), JSONParametros.class);

					// leemos los parametros
					preferences = getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
					editor = preferences.edit(); // guardaremos lo seleccionado
					editor.putLong("t_sin_anuncios", parametrosServidor.dameTiempoSinAnuncios());
					editor.putLong("t_sin_anuncios_final", parametrosServidor.dameTiempoSinAnunciosFinal());
					editor.putLong("t_sin_anuncios_inicial", parametrosServidor.dameTiempoSinAnunciosInicial());

					String primeraRed = parametrosServidor.damePrimeraRed();
					// Network names map to chain ids: ADMOB 0, UNITY 1, FBAN 2. Any other name
					// writes -1, which ends the chain at that position.
					if (primeraRed.compareTo("ADMOB")==0) {
						editor.putInt("pos0", 0);
					}
					else if (primeraRed.compareTo("FBAN")==0) {
						editor.putInt("pos0", 2);
					}
					else if (primeraRed.compareTo("UNITY")==0) {
						editor.putInt("pos0", 1);
					}
					else {
						editor.putInt("pos0", -1);
					}

					String segundaRed = parametrosServidor.dameSegundaRed();
					if (segundaRed.compareTo("ADMOB")==0) {
						editor.putInt("pos1", 0);
					}
					else if (segundaRed.compareTo("FBAN")==0) {
						editor.putInt("pos1", 2);
					}
					else if (segundaRed.compareTo("UNITY")==0) {
						editor.putInt("pos1", 1);
					}
					else {
						editor.putInt("pos1", -1);
					}

					String terceraRed = parametrosServidor.dameTerceraRed();
					if (terceraRed.compareTo("ADMOB")==0) {
						editor.putInt("pos2", 0);
					}
					else if (terceraRed.compareTo("FBAN")==0) {
						editor.putInt("pos2", 2);
					}
					else if (terceraRed.compareTo("UNITY")==0) {
						editor.putInt("pos2", 1);
					}
					else {
						editor.putInt("pos2", -1);
					}

					// Only three positions come from the server; positions 3 and 4 are always
					// cleared.
					editor.putInt("pos3", -1);
					editor.putInt("pos4", -1);

					// análogamente, para las redes del anuncio final
					primeraRed = parametrosServidor.damePrimeraRedFinal();
					if (primeraRed.compareTo("ADMOB")==0) {
						editor.putInt("pos5", 0);
					}
					else if (primeraRed.compareTo("FBAN")==0) {
						editor.putInt("pos5", 2);
					}
					else if (primeraRed.compareTo("UNITY")==0) {
						editor.putInt("pos5", 1);
					}
					else {
						editor.putInt("pos5", -1);
					}

					segundaRed = parametrosServidor.dameSegundaRedFinal();
					if (segundaRed.compareTo("ADMOB")==0) {
						editor.putInt("pos6", 0);
					}
					else if (segundaRed.compareTo("FBAN")==0) {
						editor.putInt("pos6", 2);
					}
					else if (segundaRed.compareTo("UNITY")==0) {
						editor.putInt("pos6", 1);
					}
					else {
						editor.putInt("pos6", -1);
					}

					terceraRed = parametrosServidor.dameTerceraRedFinal();
					if (terceraRed.compareTo("ADMOB")==0) {
						editor.putInt("pos7", 0);
					}
					else if (terceraRed.compareTo("FBAN")==0) {
						editor.putInt("pos7", 2);
					}
					else if (terceraRed.compareTo("UNITY")==0) {
						editor.putInt("pos7", 1);
					}
					else {
						editor.putInt("pos7", -1);
					}

					// Same for the final chain: positions 8 and 9 are always cleared.
					editor.putInt("pos8", -1);
					editor.putInt("pos9", -1);

                    // ponemos el tiempo de la descarga del servidor
                    editor.putLong("t_ultima_descarga_servidor", System.currentTimeMillis());


					// ponemos también el tiempo de anuncio del intersticial
					editor.putLong("tiempo_anuncio", tiempoUltimoAnuncio);

					// ponemos también si hay intersticial inicial
					anuncioInicialNuevo = parametrosServidor.dameSiAnuncioHome();
					editor.putInt("anuncio_inicial_nuevo", anuncioInicialNuevo);
					// ponemos también si hay intersticial final
					anuncioFinal = parametrosServidor.dameSiAnuncioFinal();
					editor.putInt("anuncio_final", anuncioFinal);


					// guardamos también al imagen de cross
					urlImagenCross = parametrosServidor.dameUrlImagenCross();
					urlAppDestino = parametrosServidor.dameUrlCrossGP();
					editor.putString("direccionImagen", urlImagenCross);
					editor.putString("direccionAplicacionGP", urlAppDestino);



                    if((tiempoUltimoAnuncio == 0 ) || (ejecuciones <= 1 ))
                    {
                        // Same backdating as in onResume, applied when there is no stamp yet or
                        // during the first run (ejecuciones is 1 after the first onResume).
                        tiempoUltimoAnuncio = System.currentTimeMillis() - ((tiempoSinAnuncios - tiempoSinAnunciosInicial));
                    }
                    // Replaces the tiempo_anuncio value put earlier in this same edit.
                    editor.putLong("tiempo_anuncio", tiempoUltimoAnuncio);

					// This commit is the only place the download time is stored. A failed request
					// or estado "2" therefore lets pideDatosServidor ask again on the next
					// onCreate.
					editor.commit();

					// actualizamos también las variables locales
					tiempoSinAnuncios = preferences.getLong("t_sin_anuncios", 100000L);
					tiempoSinAnunciosFinal = preferences.getLong("t_sin_anuncios_final", 45000L);
					tiempoSinAnunciosInicial = preferences.getLong("t_sin_anuncios_inicial", 18000L);

					porcentajeAnuncio = preferences.getInt("porcentaje", 100);
					porcentajeAnuncioFinal = preferences.getInt("porcentaje_final", 100);

					posicionesAnuncios[0] = preferences.getInt("pos0", idRedAdmob);
					posicionesAnuncios[1] = preferences.getInt("pos1", idRedUnity );
					posicionesAnuncios[2] = preferences.getInt("pos2", -1);
					posicionesAnuncios[3] = preferences.getInt("pos3", -1);
					posicionesAnuncios[4] = preferences.getInt("pos4", -1);

					posicionesAnunciosFinal[0] = preferences.getInt("pos5", idRedUnity);
					posicionesAnunciosFinal[1] = preferences.getInt("pos6", -1);
					posicionesAnunciosFinal[2] = preferences.getInt("pos7", -1);
					posicionesAnunciosFinal[3] = preferences.getInt("pos8", -1);
					posicionesAnunciosFinal[4] = preferences.getInt("pos9", -1);

					// ponemos también la variable anuncioInicialNuevo
					anuncioInicialNuevo = preferences.getInt("anuncio_inicial_nuevo", 0);
					anuncioFinal = preferences.getInt("anuncio_final", 0);

					// The 0, 0 maximum width and height make Volley keep the decoded size. The
					// image is stored as PNG, a format that ignores the quality value 100.
					try {
						// iniciamos la descarga de la imagen
						// en la cola única de la aplicación, no en una cola nueva por respuesta
						VolleySingleton.getInstance(BongosActivity.this).addToRequestQueue(new ImageRequest(urlImagenCross, // estamos guardando la imagen
								new Response.Listener<Bitmap>() {
									@Override
									public void onResponse(Bitmap bitmap) {
										try {
											// Each successful download overwrites the same private
											// file. decodificadaImagen records whether the last
											// attempt produced it.
											FileOutputStream out = openFileOutput(nombreImagenCross, MODE_PRIVATE);
											bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
											imagenDescargada = true;


											out.close();
											bitmap.recycle();
                                            SharedPreferences.Editor editor;
                                            editor = getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit();
                                            editor.putBoolean("decodificadaImagen", true);
                                            editor.commit();
										} catch (FileNotFoundException e) {
											imagenDescargada = false;
                                            SharedPreferences.Editor editor;
                                            editor = getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit();
                                            editor.putBoolean("decodificadaImagen", false);
                                            editor.commit();
											e.printStackTrace();
										} catch (IOException e) {
											imagenDescargada = false;
                                            SharedPreferences.Editor editor;
                                            editor = getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit();
                                            editor.putBoolean("decodificadaImagen", false);
                                            editor.commit();
											e.printStackTrace();
										}
									}
								}, 0, 0, ImageView.ScaleType.CENTER_CROP, null, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// si hay un error al descargar la imagen...
								imagenDescargada = false;
                                SharedPreferences.Editor editor;
                                editor = getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit();
                                editor.putBoolean("decodificadaImagen", false);
                                editor.commit();
							}
						}));

						// verificamos si está instalada la aplicación urlAppDestino
						PackageManager pm = getPackageManager();
						try {
							// getPackageInfo throws when the package is not found, and that is
							// what sets appDestinoInstalada to false.
							pm.getPackageInfo(urlAppDestino, 0);
							appDestinoInstalada = true;
                            editor = getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("tieneInstaladaAppDestino", appDestinoInstalada);
                            editor.commit();
						} catch (Exception e) {
							appDestinoInstalada = false;
                            editor = getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("tieneInstaladaAppDestino", appDestinoInstalada);
                            editor.commit();
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;
				case "2": // caso 2: no se hace nada
					break;
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}




	/************Estas funciones calculan la ubicación de los bongos para que al tocarlos se reproduzca el sonido**********************/
	void calcularCirculos()
	{
		// Obtenemos el ancho del bongo pequeño (y grande)
		pequenoWidth = bongoPequeno.getWidth();
		pequenoHeight = bongoPequeno.getHeight();
		// Obtenemos las coordenadas superior a izquierda
		int []coordenadas = new int[2];
		bongoPequeno.getLocationOnScreen(coordenadas);

		pequenoLeft = coordenadas[0]; // izquierda
		pequenoRight = pequenoLeft + pequenoWidth; // derecha
		pequenoTop = coordenadas[1]; // arriba
		pequenoBottom = pequenoTop + pequenoHeight; // abajo

		grandeWidth = bongoGrande.getWidth();
		grandeHeight = bongoGrande.getHeight();
		// Obtenemos las coordenadas superior a izquierda
		coordenadas = new int[2];
		bongoGrande.getLocationOnScreen(coordenadas);

		grandeLeft = coordenadas[0]; // izquierda
		grandeRight = grandeLeft + grandeWidth; // derecha
		grandeTop = coordenadas[1]; // arriba
		grandeBottom = grandeTop + grandeHeight; // abajo

		// Los círculos se construyen de dentro a afuera

		/** Coordenadas del 'centro' de ambos bongos
		 *
		 */
		int centroX1, centroY1, centroX2, centroY2;

		// Centres are the middle of each view in screen coordinates. A view at left 100 with width
		// 300 has its centre at x = 250.
		centroX1 = (int) (pequenoLeft + pequenoWidth/2.0);
		centroY1 = (int) (pequenoTop + pequenoHeight/2.0);
		centroX2 = (int) (grandeLeft + grandeWidth/2.0);
		centroY2 = (int) (grandeTop + grandeHeight/2.0);

		/** Radios de los círculos ("zonas de golpeo" = pequeña y grande)
		 *
		 */
		int radio1, radio2;
		// Radii come from the view widths only; the heights do not affect the zones. Ring i spans
		// i*r/6 to (i+1)*r/6. With a width of 300, r = 150 and the rings are 0–25, 25–50, …
		// 125–150 px, ring 0 innermost.
		radio1 = (int) (pequenoWidth/2.0 );
		radio2 = (int) (grandeWidth/2.0 );

		// Generamos 6 zonas de golpeo para el bongo pequeño
		for(int i = 0; i<numCirculos/2; i++)
			circulos[i] = new Circulo(centroX1, centroY1,
					(int) ( (i*radio1) / (numCirculos/2.0) ) , (int) ( ((i+1)*radio1) / (numCirculos/2.0) ),
					0);
		// Generar 6 zonas de golpeo para el bongo grande
		for(int i = 0; i<numCirculos/2; i++)
			circulos[numCirculos/2 + i] = new Circulo(centroX2, centroY2,
					(int) ( (i*radio2) / (numCirculos/2.0) ) , (int) ( ((i+1)*radio2) / (numCirculos/2.0) ),
					0);

	} // fin calcularCirculos

	//************************************************ Función que genera el Anuncio Interstitial de AdMob ************************************************************//
	void cargarIntersticial()
	{
		InterstitialAd.load(this,"ca-app-pub-0000000000000000/1111111111", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded( InterstitialAd ad )
			{
				interstitialAd = ad;
				iniciaListenerInterst();
			}
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				interstitialAd = null;
			}
		});
	}




	public void Graba()
	{
		reproductorBeep.start();
		// Play is re-enabled only if it was enabled when recording started.
		grabacion.EscribeFichero(this);
		if(playHabilitadoTrasGrabar == true)
			playButton.setEnabled(true);
	} // fin metodo Graba


	//***************************************************************************************************************************************//

	public void HiloPlay()
	{
		// Both lists are copied before the thread starts, because the caller runs
		// reproduccion.Borra() right after HiloPlay returns. The playback reads only these copies.
		// Both must be non-empty and of equal length, since element 0 is read without a check.
		final ArrayList<Long> tiempos = new ArrayList<>(reproduccion.tiempos);
		final ArrayList<Integer> sonidos = new ArrayList<>(reproduccion.sonidos);

		final Thread t = new Thread( new Runnable()
		{
			public void run()
			{
				/** Contador de las reproducciones
				 *
				 */
				int contRep = 0;
				// Runs exactly once. contRep is raised at the end of the first pass, leaving only
				// the 400 ms pause before the buttons are reset.
				while(contRep==0)
				{
					long tiempoActual;
					long tiempoAnterior = tiempos.get(0); // porque es la primera
					long t0 = System.currentTimeMillis(); // para controlar los tiempos de espera

					// Recorded indices: 0..5 small bongo with one finger, 6..11 large bongo with
					// one finger, 12..17 small with several fingers, 18..23 large with several
					// fingers. The animation index is the position inside its group of six: 20
					// gives bongoGrande with animation 2, and 14 gives bongoPequeno with animation
					// 2.
					final int indiceInicial = sonidos.get(0);


					/** Runnable para la primera reproducción ANTES de empezar el bucle**/
					runOnUiThread(new Runnable()
					{
						public void run()
						{

							// Animación de la imagen (1º)
							if(indiceInicial>=6 && ((indiceInicial<=11) || (indiceInicial>=18)))
							{
								if(indiceInicial<12)
									bongoGrande.startAnimation(animacionesBongos[(indiceInicial-numCirculos/2)]);
								else
									bongoGrande.startAnimation(animacionesBongos[(indiceInicial-numCirculos/2-numCirculos)]);
							}
							else
							{
								if(indiceInicial<6)
									bongoPequeno.startAnimation(animacionesBongos[indiceInicial]);
								else
									bongoPequeno.startAnimation(animacionesBongos[(indiceInicial-numCirculos)]);
							}

							// Reproduce el sonido
							soundManager.play(sonidosBongos[indiceInicial]);
						}
					});


					for(int i = 1; i<sonidos.size(); i++) // empezamos por la segunda a reproducir (la primera acabá de reproducirse)
					{
						// Espera
						while(true)
						{
							// reproduciendo and pausado are checked only inside this wait.
							// Returning here skips the button reset at the end of run, so whatever
							// clears reproduciendo must restore the buttons itself, as the play
							// toggle, mostrarDialogoCargar and onResume do.
							tiempoActual = tiempos.get(i);

							// Each wait is measured from when the previous event was dispatched,
							// so the gap equals the difference of the recorded times. With tiempos
							// 1000, 1250, 1700 the waits are 250 ms and then 450 ms. The thread
							// spins here instead of sleeping.
							if((System.currentTimeMillis() - t0) >= (tiempoActual-tiempoAnterior)) // se cumple aproximadamente
							{
								tiempoAnterior = tiempoActual;
								break; // el tiempo de espera ya ha sido (aproximadamente) satisfecho
							}
							// Si abandonamos la reproducción salimos
							if(!reproduciendo || pausado )
								return;
						}
						t0 = System.currentTimeMillis();



						// Reproducción
						final int indiceIn = sonidos.get(i);
						runOnUiThread(new Runnable()
						{
							public void run()
							{

								// Animación de la imagen
								if(indiceIn>=6 && ((indiceIn<=11) || (indiceIn>=18)))
								{
									// Same index-to-bongo mapping as for the first event above.
									if(indiceIn<12)
										bongoGrande.startAnimation(animacionesBongos[(indiceIn-numCirculos/2)]);
									else
										bongoGrande.startAnimation(animacionesBongos[(indiceIn-numCirculos/2-numCirculos)]);
								}
								else
								{
									if(indiceIn<6){
										bongoPequeno.startAnimation(animacionesBongos[indiceIn]);}
									else
										bongoPequeno.startAnimation(animacionesBongos[(indiceIn-numCirculos)]);
								}

								// Reproduce el sonido
								soundManager.play(sonidosBongos[indiceIn]);
							}
						});




					} // fin for


					contRep++; // Para salir del bucle
					try
					{
						Thread.sleep(400); // 'separación' entre dos reproducciones en bucle
					}
					catch(Exception e){}
				} // fin bucle while

                // Para volver al estado inicial de los botones
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        // Reached only when the whole sequence played. reproduciendo is cleared
                        // before muestraSiProcedeInterstitial, which returns at once while it is
                        // true.
                        reproduciendo = false; // tenemos la salida del hilo de reproducción
                        playButton.setChecked(false);
                        recordButton.setEnabled(true);

        				/* contador para anuncio */
                        contadorReproducciones++;
                        muestraSiProcedeInterstitial();

                    }
                });

			}
		});
		t.start(); // iniciamos la reproducción
	} // fin metodo HiloPlay()
	//*****************************************************************************************************************************************//


	public void PonTiempoUltimoAnuncio()
	{
		tiempoUltimoAnuncio = System.currentTimeMillis();
		/* guardamos la última vez que se mostró un anuncio */
		SharedPreferences preferencias = getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferencias.edit();
		editor.putLong("tiempo_anuncio", tiempoUltimoAnuncio);
		editor.commit();
	}

	public void compruebaConsentimiento(boolean force){
		consentInformation = UserMessagingPlatform.getConsentInformation(this);

		ConsentRequestParameters params = new ConsentRequestParameters
				.Builder()
				.build();
		if(force){
			// Clearing the flag lets ads start again after the privacy options form, through the
			// non-forced check in its callback.
			anunciosIniciados.set(false);
			UserMessagingPlatform.showPrivacyOptionsForm(this, (FormError formError) -> {
				BongosActivity.this.compruebaConsentimiento(false);
			});
		}else {
			consentInformation.requestConsentInfoUpdate(
					this,
					params,
					() -> {
						// The consent information state was updated.
						// You are now ready to check if a form is available.
						UserMessagingPlatform.loadAndShowConsentFormIfRequired(
								BongosActivity.this,
								(FormError loadAndShowError) -> {
									// Consent has been gathered.
									if (consentInformation.canRequestAds()) {
										iniciarAnuncios();
									}
								}
						);
					},
					(FormError requestConsentError) -> {
						// en caso de error no se hace nada
					});

			// Covers consent given in an earlier session. If the form callback also calls
			// iniciarAnuncios, the flag there keeps the start to one.
			if (consentInformation.canRequestAds()) {
				iniciarAnuncios();
			}
		}


	}



	/** Google AdMob requiere que demos el tamaño de nuestro anuncio para poder pintarlo, cuando tengamos la interfaz lista.
	 *
	 */
	public AdSize getAdSize() {
		// Determine the screen width to use for the ad width.
		DisplayMetrics outMetrics = getResources().getDisplayMetrics();

		float widthPixels = outMetrics.widthPixels;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			widthPixels = getWindowManager().getCurrentWindowMetrics().getBounds().width();
		}

		float density = outMetrics.density;

		// 90 % of the window width in dp: 1080 px at density 2.75 gives 1080 × 0.9 / 2.75 = 353
		// dp.
		int adWidth = (int) (widthPixels * 0.9f / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
				this, adWidth);
	}






	public void iniciaListenerInterst()
	{
		if (interstitialAd != null) {
			interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdDismissedFullScreenContent() {
					PonTiempoUltimoAnuncio();
					cargarIntersticial();
				}


				@Override
				public void onAdFailedToShowFullScreenContent(AdError adError) {

				}


				@Override
				public void onAdShowedFullScreenContent() {
					// Both showing and dismissing stamp the time, so the next gap counts from when
					// the ad was closed. The reference is cleared on show, which is why dismissal
					// loads a new one.
					PonTiempoUltimoAnuncio();
					// Called when fullscreen content is shown.
					// Make sure to set your reference to null so you don't
					// show it a second time.
					interstitialAd = null;
				}
			});

		}
	}

	/**Muestra la interstisial de adMob, solo cuando se produzcan más de 'tiempoSinAnuncios' tiempo sin mostrar uno
	 *
	 */
	public void muestraSiProcedeInterstitial()
	{
		// Any exception is swallowed, so a failed attempt just means no ad this time.
		try
		{
			// Si la app no está en primer plano, o se está grabando o reproduciendo, no mostramos un anuncio
			if(!hayAppEnPrimerPlano(this) || grabando || reproduciendo)
				return;


			SharedPreferences preferences = getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
			// Each reader of this key has its own default: 15000 here, 60000 in onResume, 100000
			// after a server response. Which one applies depends on which runs first while the key
			// is absent.
			tiempoSinAnuncios = preferences.getLong("t_sin_anuncios", 15000L);

			// Si han pasado más de 'tiempoSinAnuncios' milliseg desde el último anuncio mostramos el interstitial
			if(((System.currentTimeMillis() - tiempoUltimoAnuncio) >  tiempoSinAnuncios))
			{
				// Positions are tried in order and -1 ends the chain. Only idRedAdmob acts here;
				// ids 1 and 2 are passed over. With the default chain {0,1,-1,…}, AdMob is tried,
				// 1 is passed and -1 returns.
				for(int i=0; i<numPosicionesAnuncio; i++)
				{
					int red = posicionesAnuncios[i];
					if (red == -1)
						return;

					// AdMob
					if (red == idRedAdmob)
					{
						// procede mostrarlo
						if(interstitialAd != null)
						{
							// The time is stamped before show, so another call while the ad is
							// opening fails the time check.
							PonTiempoUltimoAnuncio();
							interstitialAd.show(this);
							intersticialesMostrados++;
							return;
						}
						else
						{
							// Loading is asynchronous, so nothing is shown on this call. The loop
							// goes on to the next position.
							cargarIntersticial();
						}
					}
				} // for
			} // fin si hay que mostrar el anuncio
		}
		catch(Exception e)
		{

		}
	} // fin muestraSiProcedeInterstitial

	/** Acciones sobre los botones pulsados
	 *
	 */
	@Override
	public void onClick(View v) {

		// si no está la carga terminada no podemos pulsar ningún botón
		if(!interfazLista)
			return;

		switch (v.getId()) {

		// Bongos: imagen siguiente
		case R.id.bongos_right: 
			indiceBongos++;
			// Five images per set; indices wrap 4 → 0 here and 0 → 4 below. The pairing matches
			// onResume (bongoGrande takes pequenoImagenes, bongoPequeno takes
			// bongosGrandesImagenes), and both must stay in step.
			if(indiceBongos == 5) // tras la última imagen
				indiceBongos = 0;
			
			bongoGrande.setImageResource( pequenoImagenes[indiceBongos] );
			bongoPequeno.setImageResource( bongosGrandesImagenes[indiceBongos] );		
			muestraSiProcedeInterstitial();
			break;
			// Bongos: imagen anterior
		case R.id.bongos_left:
			indiceBongos--;
			if(indiceBongos == -1) // la última imagen
				indiceBongos = 4;
			
			bongoGrande.setImageResource( pequenoImagenes[indiceBongos] );
			bongoPequeno.setImageResource( bongosGrandesImagenes[indiceBongos] );		
			muestraSiProcedeInterstitial();
			break;	

		case R.id.fondo_right:
			indiceFondo++;
			if (indiceFondo == 5) indiceFondo = 0; // tras la última imagen
			
			frameTotal.setBackgroundResource( fondosImagenes[indiceFondo] );
			muestraSiProcedeInterstitial();
			break;
		case R.id.fondo_left:
			indiceFondo--;
			if (indiceFondo == -1) indiceFondo = 4; // la última imagen
			
			frameTotal.setBackgroundResource( fondosImagenes[indiceFondo] );
			muestraSiProcedeInterstitial();
			break;


			// En cualquier momento podemos grabar
			case R.id.record:
				if (grabando == false)
				{
					reproductorBeep.start();
					grabando = true;
					grabacion.sonidos.clear();
					grabacion.tiempos.clear();
					// Remembered so that stopping restores play to its earlier state instead of
					// always enabling it.
					if (playButton.isEnabled())
						playHabilitadoTrasGrabar = true;
					else
						playHabilitadoTrasGrabar = false;
					playButton.setEnabled(false);

				}
				// Si ya se está grabando, paramos.
				else
				{
					if (grabando)
					{
						grabando = false;
						if(pausado == false) // en caso de pausa no se guarda
						{
							if (grabacion.sonidos.size() != 0)
								Graba();
							else
							{
								Toast.makeText(getApplicationContext(), R.string.no_sound,Toast.LENGTH_SHORT).show();
								if(playHabilitadoTrasGrabar)
									playButton.setEnabled(true);
							}
						}
					}
				}
				break;

			case R.id.play: // play/pause

				if (reproduciendo == false)
				{
					if (reproduccion == null)
					{
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_global),Toast.LENGTH_SHORT).show();
						playButton.setChecked(false);
						break;
					}
					// With an empty recording the load dialog opens instead. Choosing a file there
					// refills reproduccion and clicks play again after 500 ms.
					if (reproduccion.sonidos.size() == 0)
					{
						mostrarDialogoCargar();
						playButton.setChecked(false);
						break;
					}
					reproduciendo = true;
					recordButton.setEnabled(false);
					HiloPlay();
					// HiloPlay has already copied both lists, so Borra here does not touch the
					// running playback.
					reproduccion.Borra();
				}
				// Caso reproduciendo
				else if (reproduciendo == true)
				{
					// The playback thread notices this only during its next wait, so it stops at
					// that point rather than at once.
					reproduciendo = false; // tenemos la salida del hilo
					recordButton.setEnabled(true);
				}
				break;

			case R.id.borrar: // mostrar el diálogo de borrado de archivos

				// Two passes: .bts files are counted first so the dialog array has no empty
				// entries.
				String nombreArchivos[] = fileList(); //lista de nombres
				int tamano = 0; // inicializamos los contadores
				int i,j;
				for (i = 0; i < nombreArchivos.length; i++)
				{
					String fila = nombreArchivos[i];
					if (fila.endsWith(".bts"))
						tamano++;
				}

				// Reconstruimos el vector auxiliar con nombre archivos
				String nombreArchivo[] = new String [tamano]; // vector auxiliar
				j = 0;
				for (i = 0; i < nombreArchivos.length; i++)
				{
					String fila = nombreArchivos[i];
					if (fila.endsWith(".bts"))
					{
						nombreArchivo[j] = fila;
						j++;
					}
				}

				if (tamano == 0) // no hay archivos para borrar, sacar mensaje
				{
					Toast.makeText(getApplicationContext(), R.string.no_files,Toast.LENGTH_SHORT).show();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder = builder.setTitle(R.string.delete);
					builder.setItems(nombreArchivo, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which)
						{
							if (deleteFile(nombreArchivo[which]))
								Toast.makeText(getApplicationContext(), R.string.file_deleted,Toast.LENGTH_SHORT).show();
						}
					});
					builder.show();
				}
				break;

			case R.id.social:
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");

				if(tiendaActual==3)
					sharingIntent.putExtra(Intent.EXTRA_TEXT, "Bongo Drums HD http://slideme.org/application/bongo-drums-hd");
				else if(tiendaActual==2)
					sharingIntent.putExtra(Intent.EXTRA_TEXT, "Bongo Drums HD http://www.amazon.com/gp/mas/dl/android?p=brirora.bongodrumshdads");
                else if(tiendaActual==5)
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "Bongo Drums HD http://apps.samsung.com/earth/topApps/topAppsDetail.as?productId=000000759536");
				else
					sharingIntent.putExtra(Intent.EXTRA_TEXT, "Bongo Drums HD https://play.google.com/store/apps/details?id=brirora.bongodrumshd");
				startActivity(Intent.createChooser(sharingIntent, "Share with"));
				break;

		} // fin switch

	} // fin onClick
	//****************************************************************************************************************************************//
	//*********************************************** Métodos estándar de la actividad *********************************************************//




	// registro de depuración (no hace nada)
	public static void Logg(String msg)
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// tamaño para el método getAdSize (ADMOB)
		appContext = (MyApplication) getApplicationContext();
		// The banner height is known before the layout is inflated, so the container reserves that
		// space at once and the layout does not move when the ad arrives. With no size the
		// container gets height 0.
		tamanoAnuncio = getAdSize();

        if(tamanoAnuncio!=null)
		    alturaBanner = tamanoAnuncio.getHeightInPixels(this);
        else
            alturaBanner = 0;

		SharedPreferences preferencias = getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
		tiempoUltimaDescargaServidor = preferencias.getLong("t_ultima_descarga_servidor", 0L);

		// pedimos los datos al servidor
		pideDatosServidor();

		super.onCreate(savedInstanceState);

		// primero pedir consentimiento y luego cargar si lo hay:
		appContext.ejecutaTask(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Consent forms are shown from the UI thread. Ads start only from inside
						// this check.
						compruebaConsentimiento(false);
					}
				});
			}
		});

		setContentView(R.layout.main);

		// Animación de salida del splash-screen.
		animacionDesaparecer = AnimationUtils.loadAnimation(this, R.anim.disappear);
		splashLayout = findViewById(R.id.splash_en_main);
		bannerContainer = findViewById(R.id.barraSuperior);
		ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
		params.height = alturaBanner;
		bannerContainer.setLayoutParams(params);

		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run()
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						if(splashLayout.getVisibility() != View.GONE)
						{
							// animación de salida del splash
							splashLayout.startAnimation(animacionDesaparecer);
							splashLayout.setVisibility( View.GONE );
						}

						// Until this point onClick and onTouchEvent ignore all input.
						interfazLista = true; // de aquí en adelante podemos comenzar a recibir eventos de la interfaz
						
					}
				}); // fin runOnUiThread
			}
		};
		timer.schedule(task, retardoSplash+600);



		animacionBoton0 = AnimationUtils.loadAnimation(this, R.anim.animacion_boton0);
		animacionBoton1 = AnimationUtils.loadAnimation(this, R.anim.animacion_boton1);
		animacionBoton2 = AnimationUtils.loadAnimation(this, R.anim.animacion_boton2);
		animacionBoton3 = AnimationUtils.loadAnimation(this, R.anim.animacion_boton3);
		animacionBoton4 = AnimationUtils.loadAnimation(this, R.anim.animacion_boton4);
		animacionBoton5 = AnimationUtils.loadAnimation(this, R.anim.animacion_boton5);		

		// Copiar los recursos de animación en el vector de animaciones
		animacionesBongos = new Animation[6];
		animacionesBongos[0] = animacionBoton0;
		animacionesBongos[1] = animacionBoton1;
		animacionesBongos[2] = animacionBoton2;
		animacionesBongos[3] = animacionBoton3;
		animacionesBongos[4] = animacionBoton4;
		animacionesBongos[5] = animacionBoton5;

		// Cargar los fondos y bongos
		fondosImagenes = new int[5];
		fondosImagenes[0] = R.drawable.fondo;
		fondosImagenes[1] = R.drawable.fondo_2;
		fondosImagenes[2] = R.drawable.fondo_3;
		fondosImagenes[3] = R.drawable.fondo_4;
		fondosImagenes[4] = R.drawable.fondo_5;

		bongosGrandesImagenes = new int[5];		
		bongosGrandesImagenes[0] = R.drawable.grande;
		bongosGrandesImagenes[1] = R.drawable.grande_2;
		bongosGrandesImagenes[2] = R.drawable.grande_3;
		bongosGrandesImagenes[3] = R.drawable.grande_4;
		bongosGrandesImagenes[4] = R.drawable.grande_5;

		pequenoImagenes = new int[5];
		pequenoImagenes[0] = R.drawable.pequeno;
		pequenoImagenes[1] = R.drawable.pequeno_2;
		pequenoImagenes[2] = R.drawable.pequeno_3;
		pequenoImagenes[3] = R.drawable.pequeno_4;
		pequenoImagenes[4] = R.drawable.pequeno_5;

		// Seleccionamos los dos bongos
		bongoPequeno = findViewById(R.id.bongo_peque_img);
		bongoPequeno.setOnTouchListener(this);

		bongoGrande = findViewById(R.id.bongo_grande_img);
		bongoGrande.setOnTouchListener(this);	

		// Creamos nuestro objeto reproductor para el sonido 'beep'
		if(reproductorBeep != null) // garantía
			reproductorBeep.release();
		reproductorBeep = MediaPlayer.create(this, R.raw.beep);
		setVolumeControlStream(AudioManager.STREAM_MUSIC); // los botones de volumen controlan la música


		// ***************** BOTONES *****************************//
		recordButton = findViewById(R.id.record);
		recordButton.setOnClickListener(this);
		playButton = findViewById(R.id.play);
		playButton.setOnClickListener(this);
		borrarButton = findViewById(R.id.borrar);
		borrarButton.setOnClickListener(this);
		socialButton = findViewById(R.id.social);
		socialButton.setOnClickListener(this);
		bongosLeftButton = findViewById(R.id.bongos_left);
		bongosLeftButton.setOnClickListener(this);
		fondoLeftButton = findViewById(R.id.fondo_left);
		fondoLeftButton.setOnClickListener(this);
		bongosRightButton = findViewById(R.id.bongos_right);
		bongosRightButton.setOnClickListener(this);
		fondoRightButton = findViewById(R.id.fondo_right);
		fondoRightButton.setOnClickListener(this);
		frameTotal = findViewById(R.id.frame_total);

		grabacion = new Fichero(); // instancia a mi grabadora
		reproduccion = new Fichero(); // instancia a mi objeto reproductor

	} // fin onCreate
	//***************************************************************************************************************************************//









    //***********************************************************************************************************//
    /** Pide al servidor los parámetros de configuración (anuncios e imagen de cross)
	 *
     */
    public void pideDatosServidor()
    {
    	// leer cuál fue el resultado de la última descarga del servidor
    	SharedPreferences pref = getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
		// With horasEntreDescargas = 1 the server is asked at most once per 3600000 ms. The
		// product is computed as int, so values above 596 hours overflow.
		tiempoUltimaDescargaServidor = pref.getLong("t_ultima_descarga_servidor", 0L);

		// preguntamos por si ha expirado el tiempo
		if( (System.currentTimeMillis() - tiempoUltimaDescargaServidor) < horasEntreDescargas*3600000) { // estaba descargado (petición menos de "horasEntreDescargas"
			return;
		}
		else
		{
			// hacemos la petición al servidor
			String URL = pref.getString("url_servidor", "https://appconfig.example/apps_config/json/bongos.json");
			JSONObject jsonBody = new JSONObject();

			JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, jsonBody, new Response.Listener<JSONObject>()
			{
				@Override
				public void onResponse(JSONObject response) {
					// enviamos el procesamiento a otro método
					procesarRespuestaServidor(response);
				}
			}, new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError error) { // en caso de error no se hace nada
				} // onErrorResponse
			}) // fin ErrorListener
			{ // comienzo init (es un JsonObjectRequest)

				@Override
				public String getBodyContentType() {
					return "application/json; charset=utf-8" + getParamsEncoding();
				}

				@Override
				public Map getHeaders() {
					Map headers = new HashMap();
					headers.put("Content-Type", "application/json; charset=utf-8");
					headers.put("Accept", "application/json");
					return headers;
				}
			}; // fin init JsonObjectRequest request


			int t = 30000; // 30 segundos de espera
			int numeroReintentos = 1;
			float backoff = 1.0f;
			// DefaultRetryPolicy allows one retry. With backoff 1.0 the retry timeout grows to
			// 30000 + 30000 × 1.0 = 60000 ms.
			request.setRetryPolicy(new DefaultRetryPolicy(t, numeroReintentos, backoff));
			request.setShouldCache(false); //si la respuesta se debe cachear

			VolleySingleton.getInstance(this).addToRequestQueue(request);

		} // end else


    } // fin pideDatosServidor


	//********************************************************************************************************//
	/*****************************************************************************************
	 * Función que sirve para cargar los archivos de sonido de los bongos.
	 * Siempre crea un SoundManager nuevo; solo el grupo 0 carga los sonidos.
	 */
	void cargarSonidos(final int grupo)
	{
		if (soundManager != null)
		{
			// A new SoundManager is always created, so the old one is released first.
			soundManager.Destroy();
		}

		soundManager = new SoundManager(getApplicationContext());

		// Slots 0..11 hold the single-finger sounds in ring order (0..5 small, 6..11 large) and
		// 12..23 the several-finger sounds. onTouchEvent and HiloPlay rely on this layout. Any
		// other grupo leaves a new manager with nothing loaded.
		if (grupo == 0) {
			// Bongo Pequeño
			sonidosBongos[0] = soundManager.load(R.raw.pequenodentro6);
			sonidosBongos[1] = soundManager.load(R.raw.pequenodentro5);
			sonidosBongos[2] = soundManager.load(R.raw.pequenodentro4);
			sonidosBongos[3] = soundManager.load(R.raw.pequenodentro3);
			sonidosBongos[4] = soundManager.load(R.raw.pequenodentro2);
			sonidosBongos[5] = soundManager.load(R.raw.pequenodentro1);

			// Bongo Grande
			sonidosBongos[6] = soundManager.load(R.raw.grandedentro6);
			sonidosBongos[7] = soundManager.load(R.raw.grandedentro5);
			sonidosBongos[8] = soundManager.load(R.raw.grandedentro4);
			sonidosBongos[9] = soundManager.load(R.raw.grandedentro3);
			sonidosBongos[10] = soundManager.load(R.raw.grandedentro2);
			sonidosBongos[11] = soundManager.load(R.raw.grandedentro1);

			// Bongo Pequeño
			sonidosBongos[12] = soundManager.load(R.raw.pequenofuera1);
			sonidosBongos[13] = soundManager.load(R.raw.pequenofuera2);
			sonidosBongos[14] = soundManager.load(R.raw.pequenofuera3);
			sonidosBongos[15] = soundManager.load(R.raw.pequenofuera4);
			sonidosBongos[16] = soundManager.load(R.raw.pequenofuera5);
			sonidosBongos[17] = soundManager.load(R.raw.pequenofuera6);

			// Bongo Grande
			sonidosBongos[18] = soundManager.load(R.raw.grandefuera1);
			sonidosBongos[19] = soundManager.load(R.raw.grandefuera2);
			sonidosBongos[20] = soundManager.load(R.raw.grandefuera3);
			sonidosBongos[21] = soundManager.load(R.raw.grandefuera4);
			sonidosBongos[22] = soundManager.load(R.raw.grandefuera5);
			sonidosBongos[23] = soundManager.load(R.raw.grandefuera6);

		}
	} // fin cargarSonidos()

	//********************************************************************************************************//

	/** Carga el intersticial, prepara las notificaciones y crea el banner tras 2,5 segundos
	 *
	 */
	void iniciarBanner()
	{
		cargarIntersticial();
		configurarNotificaciones();
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bannerAdView = new AdView(BongosActivity.this);
						bannerAdView.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
						BongosActivity.Logg("tamano anuncio es " + tamanoAnuncio);
						bannerAdView.setAdSize(getAdSize());
						// Clearing first keeps a single banner when ads are started again after
						// the privacy form.
						bannerContainer.removeAllViews();
						bannerContainer.addView(bannerAdView);
						BongosActivity.Logg("Numero ejecuciones son " + ejecuciones);
						AdRequest adRequest;
						// a partir de la segunda ejecución se pide un banner plegable
						if (ejecuciones > 1) {
							BongosActivity.Logg("se pide colabsable");
							Bundle extras = new Bundle();
							extras.putString("collapsible", "top");
							adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
						} else {
							adRequest = new AdRequest.Builder().build();
						}
						bannerAdView.loadAd(adRequest);
						bannerAdView.setAdListener(new AdListener() {
							@Override
							public void onAdClicked() {
								super.onAdClicked();
							}

							@Override
							public void onAdClosed() {
								super.onAdClosed();
							}

							@Override
							public void onAdFailedToLoad(LoadAdError loadAdError) {
								BongosActivity.Logg("BANNER error " + loadAdError.toString());
								super.onAdFailedToLoad(loadAdError);
							}

							@Override
							public void onAdImpression() {
								super.onAdImpression();
							}

							@Override
							public void onAdLoaded() {
								BongosActivity.Logg(String.format("The last loaded banner is %scollapsible.",
										bannerAdView.isCollapsible() ? "" : "not "));
								super.onAdLoaded();
							}

							@Override
							public void onAdOpened() {
								super.onAdOpened();
							}
						});
					}
				});
			}
		}, 2500L);
	} // fin iniciarBanner

	//********************************************************************************************************//

	private final Runnable refrescarPosiciones = new Runnable() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					calcularCirculos();
				}
			});
		}
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
		{
			// Zones can only be measured once the views have sizes. They are taken when focus
			// arrives and again 500 ms later, so layout changes settling shortly after are picked
			// up.
			calcularCirculos();
			
			// Recalculamos tras 500ms
			handlerUi.postDelayed(refrescarPosiciones, 500L);
		}
			

	} // fin onWindowFocusChanged


	@Override
	protected	void	onPause	()
	{
		pausado = true; // porque el usuario ha minimizado la aplicación

		SharedPreferences preferencias = getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferencias.edit();
		editor.putInt("ejecuciones", ejecuciones);
		editor.putInt("fondo_guardado", indiceFondo);
        editor.putInt("bongos_guardado", indiceBongos);
        editor.putBoolean("havotado",haVotado);
        editor.commit();

		// Clearing reproduciendo ends a running playback at its next wait. pausado stays true
		// until onResume, so a recording stopped in between is not saved.
		grabando = reproduciendo = false;

		// se desmarca la carga de sonidos si estaba en curso
			if(cargandoSonidos)
				cargandoSonidos = false;

		if(bannerAdView!=null)
			bannerAdView.pause();



		// control para notificaciones
		if(notificacionHelper != null)
		{
			notificacionHelper.actualizarUltimoUso(); // para recolocar el intervalo
			notificacionHelper.inicializaComprobacionIntervalos();
		}

		
		
		super.onPause();
	} // fin onPause

	@Override
	protected	void	onResume	()
	{
		super.onResume();

		if(bannerAdView!=null)
			bannerAdView.resume();


		// control para notificaciones
		if(notificacionHelper != null)
		{
			notificacionHelper.actualizarUltimoUso(); // para recolocar el intervalo
			notificacionHelper.inicializaComprobacionIntervalos();
		}


		// Recuperamos fondo y bongos guardados
		SharedPreferences preferencias = getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
        // Stored indices must stay within 0..4, because they index the five-entry image arrays.
        indiceFondo = preferencias.getInt("fondo_guardado", 0);
        indiceBongos = preferencias.getInt("bongos_guardado",0);
        
        frameTotal.setBackgroundResource( fondosImagenes[indiceFondo] );
		bongoGrande.setImageResource( pequenoImagenes[indiceBongos] );
		bongoPequeno.setImageResource( bongosGrandesImagenes[indiceBongos] );
		
		/** Cargamos los sonidos en otro hilo */
		if(soundManager == null)
		{
			// Sounds are loaded only on the first resume; later resumes keep the existing
			// SoundManager.
			Thread thread = new Thread()
			{
				public void run()
				{
					try
					{
						cargandoSonidos = true;
						cargarSonidos(0);				
						cargandoSonidos = false;
					}
					catch(Exception e){}
				}
			};
			thread.start();	
		}

		//Para que no se vea la barra de notificaciones
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Si la actividad se pausó, borramos la grabación
		if(pausado)
		{
			// A recording interrupted by a pause is discarded instead of saved.
			recordButton.setChecked(false);
			grabacion.Borra();
		}
		grabando = reproduciendo = false;
		
 	
		pausado = false;
		// After every resume both buttons are enabled and unchecked, including after a playback
		// thread that returned early without resetting them.
		recordButton.setEnabled(true);
		recordButton.setChecked(false);
		playButton.setEnabled(true);
		playButton.setChecked(false);

		
		ejecuciones = preferencias.getInt("ejecuciones", 0);
		
		// en caso de ejecución nueva de la aplicación restamos al tiempo el tiempo mínimo de espera.
		// el recuento se eleva 1 por ejecución
		tiempoUltimoAnuncio = preferencias.getLong("tiempo_anuncio", 0L);
		tiempoSinAnuncios = preferencias.getLong("t_sin_anuncios", 60000L);
		tiempoSinAnunciosFinal = preferencias.getLong("t_sin_anuncios_final", 45000L);
		tiempoSinAnunciosInicial = preferencias.getLong("t_sin_anuncios_inicial", 18000L);
		porcentajeAnuncio = preferencias.getInt("porcentaje", 100);
		porcentajeAnuncioFinal = preferencias.getInt("porcentaje_final", 100);
		posicionesAnuncios[0] = preferencias.getInt("pos0", idRedAdmob);
		posicionesAnuncios[1] = preferencias.getInt("pos1", idRedUnity);
		posicionesAnuncios[2] = preferencias.getInt("pos2", -1);
		posicionesAnuncios[3] = preferencias.getInt("pos3", -1);
		posicionesAnuncios[4] = preferencias.getInt("pos4", -1);

		posicionesAnunciosFinal[0] = preferencias.getInt("pos5", idRedUnity);
		posicionesAnunciosFinal[1] = preferencias.getInt("pos6", -1);
		posicionesAnunciosFinal[2] = preferencias.getInt("pos7", -1);
		posicionesAnunciosFinal[3] = preferencias.getInt("pos8", -1);
		posicionesAnunciosFinal[4] = preferencias.getInt("pos9", -1);


		tiempoUltimaDescargaServidor = preferencias.getLong("t_ultima_descarga_servidor", 0L);

        haVotado = preferencias.getBoolean("havotado", false);


		// En la primera ejecución se retrasa el tiempo del último anuncio
		// para que el primer intersticial pueda salir tras 'tiempoSinAnunciosInicial'
		if(ejecuciones == 0)
		{
				// Backdates the last ad so that the wait left equals tiempoSinAnunciosInicial.
				// With 60000 and 18000 the stamp is now − 42000 ms, so an interstitial may show
				// after 18 s.
				tiempoUltimoAnuncio = System.currentTimeMillis() - ((tiempoSinAnuncios - tiempoSinAnunciosInicial));
		}
		// Counts resumes, not launches: every return from the background adds one. It is saved in
		// onPause, and the collapsible banner request in iniciarBanner depends on it exceeding 1.
		ejecuciones++;

	} // fin onResume

	// metodo onDestroy
	@Override
	public void	onDestroy()
	{
		if(bannerAdView!=null){
			bannerAdView.destroy();
		}
		if(reproductorBeep != null)
			reproductorBeep.release();
		if(soundManager != null)
			soundManager.Destroy();
		super.onDestroy();
	} // fin onDestroy



	//****************** Funcion para hacer sonar los dos bongos y mostrar las imagenes de golpeo en las zonas tocadas ***************** //
	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		// si la interfaz no está lista esperamos a que se cree
		if(!interfazLista)
			return true;

		// Obtenemos la posición de puntero y el tipo de acción
		/** ACTION_MASK con el motionEvent indica si toca, se mueve o levanta el puntero.
		 *
		 */
		int accion		= (event.getAction() & MotionEvent.ACTION_MASK);
		/** Este índice tiene información sobre el dedo que ha provocado
		 * el evento concreto de los varios que podemos tener
		 *
		 */
		int pointerIndex = event.getActionIndex();

		/** 'Bandera' que indica si se ha tocado la zona del bongo pequeño
		 *
		 */
		boolean tonoPequeno = false;

		/** 'Bandera' que indica si se ha tocado la zona del bongo grande
		 *
		 */
		boolean tonoGrande = false;

		// Only down and up events are handled; moves and other actions fall through and return
		// true. The hit tests below use strict bounds, so a touch exactly on an edge counts for
		// neither bongo. Where the rectangles overlap the small bongo wins because it is tested
		// first.
		if (accion == MotionEvent.ACTION_DOWN || accion == MotionEvent.ACTION_POINTER_DOWN ||
			accion == MotionEvent.ACTION_UP || accion == MotionEvent.ACTION_POINTER_UP)
		{
			/** El último dedo se levantó, borramos el número de toques
			 * para que se pueda decir la próxima vez si ha habido cambio de bongo
			 *
			 */
			if (accion == MotionEvent.ACTION_UP)
			{			
				// ACTION_UP means the last finger has left, so both counters restart. POINTER_UP
				// only lowers the counter of the bongo it lands on, so a finger lifted outside
				// both bongos keeps its count raised until the last finger leaves.
				toquesBongoGrande = 0; 
				toquesBongoPequeno = 0;
				
				return false;
			}
			
			/** Evaluamos si el dedo toca el bongo pequeño
			 *
			 */
			if((event.getX(pointerIndex)>pequenoLeft && event.getX(pointerIndex)<pequenoLeft+pequenoWidth) &&
				(event.getY(pointerIndex)>pequenoTop && event.getY(pointerIndex)<pequenoTop+pequenoHeight))
			{
				tonoPequeno = true;
				
				if (accion == MotionEvent.ACTION_DOWN ||  accion == MotionEvent.ACTION_POINTER_DOWN)
					toquesBongoPequeno++;
				else
					toquesBongoPequeno--;
			}

			/** Si no, evaluamos si el dedo toca el bongo grande
			 *
			 */
			else if((event.getX(pointerIndex)>grandeLeft && event.getX(pointerIndex)<grandeLeft+grandeWidth) &&
				(event.getY(pointerIndex)>grandeTop && event.getY(pointerIndex)<grandeTop+grandeHeight))
			{
				tonoGrande = true;
				
				if (accion == MotionEvent.ACTION_DOWN ||  accion == MotionEvent.ACTION_POINTER_DOWN)
					toquesBongoGrande++;
				else
					toquesBongoGrande--;
			}

			/** 'Circulo' que puede estar tocado
			 *
			 */
			Circulo Cp, Cg;

            /** Se ha tocado el bongo pequeño
             *
             */
            if (tonoPequeno)
            {
            	// Si es un dedo más sobre la pantalla
				if(accion == MotionEvent.ACTION_POINTER_DOWN)
				{
					// A second finger already on the same bongo (counter above 1) selects the
					// several-finger set: the recorded index is numCirculos+i, so 12..17 here and
					// 18..23 for the large bongo. The first ACTION_DOWN always leaves the counter
					// at 1, so it records the single-finger index.
					if(toquesBongoPequeno > 1)
					{
						// Ahora comprobamos las zonas de sonido de bongo pequeño
						for(int i = 0; i < numCirculos/2; i++){
							// circulos 0..5 belong to the small bongo, from the centre outwards. i
							// is both the single-finger sound index and the animation index.
							Cp = circulos[i];
							if(Cp.PuntoDentroCirculo((int) event.getX(pointerIndex), (int) event.getY(pointerIndex)))
							{
								// Animación de la imagen (2º)
								bongoPequeno.startAnimation(animacionesBongos[i]);
								// Reproduce el sonido
								soundManager.play(sonidosBongos[i] + numCirculos);

								totalGolpes++;
								
								// Si estamos grabando anotamos el tiempo y el golpeo
								if(grabando)
								{
									grabacion.sonidos.add(numCirculos+i);
									grabacion.tiempos.add(System.currentTimeMillis());
								}
							}
						}
					}
					else // si sólo hay un dedo en este bongo, no se suma numCirculos
					{
						// Ahora comprobamos las zonas de sonido de bongo pequeño
						for(int i = 0; i < numCirculos/2; i++){
							Cp = circulos[i];
							if(Cp.PuntoDentroCirculo((int) event.getX(pointerIndex), (int) event.getY(pointerIndex)))
							{
								// Animación de la imagen (2º)
								bongoPequeno.startAnimation(animacionesBongos[i]);
								// Reproduce el sonido
								soundManager.play(sonidosBongos[i]);

								totalGolpes++;
								
								// Si estamos grabando anotamos el tiempo y el golpeo
								if(grabando)
								{
									grabacion.sonidos.add(i);
									grabacion.tiempos.add(System.currentTimeMillis());
								}
							}
						}
					}

				}
				
				else if(accion == MotionEvent.ACTION_DOWN)
				{
					// Ahora comprobamos las zonas de sonido de bongo pequeño
					for(int i = 0; i < numCirculos/2; i++){
						Cp = circulos[i];
						if(Cp.PuntoDentroCirculo((int) event.getX(pointerIndex), (int) event.getY(pointerIndex)))
						{
							// Animación de la imagen (2º)
							bongoPequeno.startAnimation(animacionesBongos[i]);
							// Reproduce el sonido
							soundManager.play(sonidosBongos[i]);

							totalGolpes++;
							
							// Si estamos grabando anotamos el tiempo y el golpeo
							if(grabando)
							{
								grabacion.sonidos.add(i);
								grabacion.tiempos.add(System.currentTimeMillis());
							}
						}
					}
				}				
			} // fin tonoPequeno
            /** Se ha tocado el bongo grande*/
            else if (tonoGrande)
            {

            	// Si es un dedo más sobre la pantalla
				if(accion == MotionEvent.ACTION_POINTER_DOWN)
				{
					if(toquesBongoGrande > 1)
					{
						// Ahora comprobamos las zonas de sonido de bongo grande
						for(int i = numCirculos/2; i < numCirculos; i++){
							Cg = circulos[i];
							if(Cg.PuntoDentroCirculo((int) event.getX(pointerIndex), (int) event.getY(pointerIndex)))
							{
								// Animación de la imagen (2º)
								bongoGrande.startAnimation(animacionesBongos[i - numCirculos/2]);
								// Reproduce el sonido
								soundManager.play(sonidosBongos[i] + numCirculos); 
								
								// Si estamos grabando anotamos el tiempo y el golpeo
								if(grabando)
								{
									grabacion.sonidos.add(numCirculos+i);
									grabacion.tiempos.add(System.currentTimeMillis());
								}
							}
						}
					}
					else // si sólo hay un dedo en este bongo, no se suma numCirculos
					{
						// Ahora comprobamos las zonas de sonido de bongo grande
						for(int i = numCirculos/2; i < numCirculos; i++){
							Cg = circulos[i];
							if(Cg.PuntoDentroCirculo((int) event.getX(pointerIndex), (int) event.getY(pointerIndex)))
							{
								// Animación de la imagen (2º)
								bongoGrande.startAnimation(animacionesBongos[i - numCirculos/2]);
								// Reproduce el sonido
								soundManager.play(sonidosBongos[i]);

								totalGolpes++;
								
								// Si estamos grabando anotamos el tiempo y el golpeo
								if(grabando)
								{
									grabacion.sonidos.add(i);
									grabacion.tiempos.add(System.currentTimeMillis());
								}
							}
						}
					}

				}
				
				else if(accion == MotionEvent.ACTION_DOWN)
				{
					// Ahora comprobamos las zonas de sonido de bongo grande
					for(int i = numCirculos/2; i < numCirculos; i++){
						Cg = circulos[i];
						if(Cg.PuntoDentroCirculo((int) event.getX(pointerIndex), (int) event.getY(pointerIndex)))
						{
							// Animación de la imagen (2º)
							bongoGrande.startAnimation(animacionesBongos[i - numCirculos/2]);
							// Reproduce el sonido
							soundManager.play(sonidosBongos[i]);

							totalGolpes++;
							
							// Si estamos grabando anotamos el tiempo y el golpeo
							if(grabando)
							{
								grabacion.sonidos.add(i);
								grabacion.tiempos.add(System.currentTimeMillis());
							}
						}
					}
				}
            }
		}
		return true;
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed so it can reach the activity's onTouchEvent,
        // where the hit testing is done.
        return false;
    }

	void mostrarDialogoCargar() {
		// Refuses while recording. A running playback is stopped instead, and its thread ends at
		// its next wait.
		if (grabando) {
			Toast.makeText(getApplicationContext(), R.string.wait_stop_recording, Toast.LENGTH_SHORT).show();
			return;
		}
		else {
			if (reproduciendo == true) // para a toda prisa
			{
				reproduciendo = false; // tenemos la salida del hilo
				playButton.setChecked(false);
				recordButton.setEnabled(true);
			}
			int j, i;
			String nombreArchivos[] = fileList();
			int tamano = 0;

			for (i = 0; i < nombreArchivos.length; i++) {
				String fila = nombreArchivos[i];
				if (fila.endsWith(".bts")) // si es un archivo de grabación
					tamano++;
			}

			String nombreArchivo[] = new String[tamano];
			j = 0;
			for (i = 0; i < nombreArchivos.length; i++) {
				String fila = nombreArchivos[i];
				if (fila.endsWith(".bts")) {
					nombreArchivo[j] = fila;
					j++;
				}
			}

			if (tamano == 0) // no hay archivos para cargar, sacar mensaje
			{
				Toast.makeText(getApplicationContext(), R.string.no_files, Toast.LENGTH_SHORT).show();
				return;
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder = builder.setTitle(R.string.load);
				builder.setItems(nombreArchivo, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// try con recurso: el fichero se cierra también si está dañado
						try (FileInputStream fileInputStream = getApplicationContext().openFileInput(nombreArchivo[which])) {
							// Only the two lists are replaced, so reproduccion stays the same
							// object the play button checks.
							ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
							Fichero newReproduccion = (Fichero) objectInputStream.readObject();
							reproduccion.sonidos = newReproduccion.sonidos;
							reproduccion.tiempos = newReproduccion.tiempos;

							//*************** LLAMAMOS AL PLAY DESPUÉS DE CARGAR******************//
							final Thread t = new Thread(new Runnable() {
								public void run() {
									SystemClock.sleep(500);
									runOnUiThread(new Runnable() {
										public void run() {
											// With reproduccion now filled, this click starts
											// playback 500 ms after the file is chosen.
											playButton.performClick();
										}
									});
								}
							});
							t.start();
							//***************************************************************//

							objectInputStream.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
				});
				builder.show();
			}
		}
		// Not reached on the early returns above (recording, or no files).
		recordButton.setEnabled(true); // por seguridad
	}

} // fin clase principal
